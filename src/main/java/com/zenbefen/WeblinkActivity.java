package com.zenbefen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.zenbefen.jsinterface.Utilitiy;
import com.dorleto.R;

/**
 * @Description - This activity used to handle third party link click.
 * 
 */
public class WeblinkActivity extends Activity {

	public static boolean isHomeButtonPress = true;

	private WebView mWebView;
	private ProgressBar mProgressBar;

	/** Start url; the back button does not go back past it. */
	private String homeUrl;
	private Button backButton;
	private Button forwardButton;
	/**
	 * Incremented on every page start. A byte wraps after 127 (127 + 1 = -128).
	 */
	private byte pageLoadCount;

	/**
	 * {@link onCreate} :
	 * 
	 * A call back method is invoked by android system when the activity is
	 * created.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.weblink);
		// Slide-in on open; closing uses the reverse slide in onClick.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

		/*
		 * initialize value by default to 0.
		 */
		pageLoadCount = 0;

		backButton = findViewById(R.id.button_back);
		forwardButton = findViewById(R.id.button_fwd);
		mProgressBar = findViewById(R.id.progressBar1);
		mProgressBar.setVisibility(View.VISIBLE);
		// Both buttons stay disabled until onPageStarted checks the history.
		backButton.setClickable(false);
		forwardButton.setClickable(false);
		mWebView = findViewById(R.id.webView_weblink);
		homeUrl = getIntent().getStringExtra("url");
		// A missing extra becomes "", so the contains and equals checks below never see null.
		if (homeUrl == null) {
			homeUrl = "";
		}

		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setBackgroundResource(R.drawable.mainbg);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		/**
		 * Setting User Custom Web View Client to provide page starting and ending
		 * client.
		 */

		mWebView.setWebViewClient(new CustomWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient());

		// Any URL containing ".pdf" is shown through the Google Docs viewer, with homeUrl appended
		// as is.
		if (homeUrl.contains(".pdf")) {
			mWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + homeUrl);
		} else if (homeUrl.contains("gaana.com")) {
			mWebView.loadUrl("http://www.gaana.com");
		} else {
			mWebView.loadUrl(homeUrl);
		}
	}

	/**
	 * {@link onConfigurationChanged} : A call back method is invoked by android
	 * system when the switch from portrait mode to landscape mode or vice-versa.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (!isHomeButtonPress) {
			isHomeButtonPress = true;
		}
	}

	/**
	 * (non-Javadoc) In onResume user set smart orientation of the phone.
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!isHomeButtonPress) {
			isHomeButtonPress = true;
		}
		if (Utilitiy.isTabletDevice(this).equalsIgnoreCase("0")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	@Override
	public void onBackPressed() {
		// The system Back key closes the activity rather than going back in web history; in-page
		// back is the toolbar button.
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onUserLeaveHint() {

		super.onUserLeaveHint();

	}

	/**
	 * Handles the back, forward and close toolbar buttons by view id.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_back:
			/**
			 * This code handle problem that if user has pdf page start url as home
			 * Disable back button;
			 */
			String currentPage = mWebView.getUrl();
			// Back is refused while the current URL equals the start URL, so history before it
			// cannot be reached.
			if (TextUtils.isEmpty(currentPage) || !currentPage.equals(homeUrl)) {
				mWebView.goBack();
			}
			break;

		case R.id.button_fwd:
			mWebView.goForward();
			break;
		case R.id.button_close:
			finish();
			// Called after finish so the close uses the reverse slide.
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

			break;
		default:
			break;
		}
	}

	/**
	 * @Description: This class is customized web view client and handling on more
	 *               event. When user permit to open link on web view then this code
	 *               will work.
	 * 
	 */
	private class CustomWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			pageLoadCount++;
			/**
			 * In weblink view, after opening pdf document, there will be two pages
			 * are loaded so handling that condition not to enable back button.
			 */

			if (pageLoadCount == 2) {
				backButton.setClickable(true);
				backButton.setBackgroundResource(R.drawable.back_btn);
			} else {
				if (mWebView.canGoBack()) {
					backButton.setClickable(true);
					backButton.setBackgroundResource(R.drawable.back_btn);
				} else {
					backButton.setClickable(false);
					backButton.setBackgroundResource(R.drawable.back_btn_disable);
				}
				if (mWebView.canGoForward()) {
					forwardButton.setClickable(true);
					forwardButton.setBackgroundResource(R.drawable.forward_btn);
				} else {
					forwardButton.setClickable(false);
					forwardButton.setBackgroundResource(R.drawable.forward_btn_disable);
				}
			}

		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this same WebView. Returning true stops the default handling
			// after the manual load.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mProgressBar.setVisibility(View.GONE);
		}
	}

}
