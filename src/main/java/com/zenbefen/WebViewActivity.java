package com.zenbefen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenbefen.data.Config;
import com.zenbefen.jsinterface.ZenbefenJsInterface;
import com.zenbefen.jsinterface.DBHelper;
import com.zenbefen.jsinterface.Utilitiy;
import com.zenbefen.net.ConnectionChecker;
import com.zenbefen.net.ResponseHandler;
import com.zenbefen.net.ServiceImpl;
import com.zenbefen.net.WebServiceCallBack;
import com.zenbefen.userdata.StaticContaints;
import com.zenbefen.utils.ZenbefenGlobal;
import com.zenbefen.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.dorleto.R;

import java.util.ArrayList;

/**
 * @Description: Main activity that hosts the hotel web application.
 * 
 */

public class WebViewActivity extends Activity implements WebServiceCallBack {
	/**
	 * onBackPressed compares the current URL to this exact string to decide whether to leave the
	 * activity.
	 */
	private static String HOME_PAGE_URL = "file:///android_asset/www/index.html";
	/**
	 * Shared static flag. It is cleared before handing off to the dialer or WeblinkActivity and
	 * set back to true in onResume.
	 */
	public static boolean isHomeButtonPress = true;
	private FrameLayout customComponent;
	private WebView mWebView;

	private ProgressBar mProgressBar;
	private LinearLayout mLayout;

	private boolean isFirstTime = true;

	/**
	 * {@link onCreate} :
	 * 
	 * A call back method is invoked by android system when the activity is
	 * created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(getClass().getName(), "onCreate");
		setContentView(R.layout.web_view);

		mWebView = findViewById(R.id.webView1);
		mLayout = findViewById(R.id.progressbarlayout);
		mProgressBar = findViewById(R.id.progressBar1);
		mProgressBar.setVisibility(View.VISIBLE);

		// isTabletDevice returns a String. "0" selects the splash background with landscape; any
		// other value selects splash_mobile with portrait.
		if (Utilitiy.isTabletDevice(this).equalsIgnoreCase("0")) {
			mLayout.setBackgroundResource(R.drawable.splash);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			mLayout.setBackgroundResource(R.drawable.splash_mobile);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		mWebView.setVerticalScrollBarEnabled(false);

		// Without connectivity no request is sent. The alert's OK button closes the activity.
		if (!ConnectionChecker.isNetworkAvailable(this)) {
			if (!isFinishing()) {
				showAlert(getResources().getString(R.string.no_internet));
			}
		} else {
			ServiceImpl impl = new ServiceImpl(this, this);
			impl.getHotelInfo(ZenbefenGlobal.HOTEL_APP_ID);
		}
	}

	/**
	 * {@link onStart} :
	 * 
	 * A call back method is invoked by android system when the activity is
	 * started.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * {@link onRestart} :
	 * 
	 * A call back method is invoked by android system when the activity is
	 * restarted.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this activity sends an auto-login request, and its reply (call type 9) is
		// routed to userLogin.
		ServiceImpl impl = new ServiceImpl(this, this);
		Log.i(getClass().getName(), "onRestart1");
		impl.autoLoginRequest();
		Log.i(getClass().getName(), "onRestart");

	}

	/**
	 * {@link onConfigurationChanged} :
	 * 
	 * A call back method is invoked by android system when the switch from
	 * portrait mode to landscape mode or vice-versa.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 
	 * @param message
	 * @Description: Method is used to display Dialog Message
	 */
	private void showAlert(String message) {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		// Not cancelable, so only OK dismisses it. OK also hides the progress views and finishes
		// the activity.
		alt_bld.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				mProgressBar.setVisibility(View.GONE);
				mLayout.setVisibility(View.GONE);
				finish();
			}
		});
		alt_bld.show();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void applyWebViewSetting() {

		/*
		 * @Description : To disable context menu item in WebView
		 */
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			// Consuming the long click keeps the WebView's selection and context menu from
			// appearing.
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);

		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDatabaseEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);

		settings.setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		// Page scripts reach ZenbefenJsInterface through the global name ZenbefenDB.
		mWebView.addJavascriptInterface(new ZenbefenJsInterface(this, mWebView), "ZenbefenDB");
		mWebView.setWebViewClient(new CustomWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient());
		// Reached only after the hotel info was accepted, so the home page never loads before
		// that.
		mWebView.loadUrl(HOME_PAGE_URL);

	}

	/**
	 * 
	 * @Description: Implement to provide it's own custom switching view when
	 *               back button press of android phone
	 * 
	 */
	@Override
	public void onBackPressed() {

		String currentPage = mWebView.getUrl();

		// An empty URL, before anything has loaded, also goes to the page's back() instead of
		// closing the activity.
		if (!TextUtils.isEmpty(currentPage) && currentPage.equals(HOME_PAGE_URL)) {
			super.onBackPressed();

		} else {

			mWebView.loadUrl("javascript:back()");

		}

	}

	/**
	 * 
	 * @Description: Overridden to know the application going to be background.
	 * 
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		Log.i("Activity", "onUserLeaveHint");
	}

	/*
	 * This method is called when server respond for the web service request
	 * (non-Javadoc)
	 * @see
	 * com.zenbefen.net.WebServiceCallBack#onRequestComplete(java.lang.Object,
	 * int)
	 */
	@Override
	public void onRequestComplete(Object responseData, int callType) {
		Logger.i("Hotel information response from server is " + responseData.toString());
		// Failures that HTTPTask does not hand on as "ERROR" arrive as these exception-class
		// strings (a list's, for the hotel info). Any match shows the no-internet alert.
		if (responseData.toString().equalsIgnoreCase("class java.net.UnknownHostException")
				|| responseData.toString().equalsIgnoreCase("[class java.net.UnknownHostException]")
				|| responseData.toString().equalsIgnoreCase("[class java.net.SocketTimeoutException]")
				|| responseData.toString().equalsIgnoreCase("[class java.net.SocketException]")
				|| responseData.toString().equalsIgnoreCase("[class org.apache.http.conn.ConnectTimeoutException]")
				|| responseData.toString().equalsIgnoreCase("[class org.apache.http.conn.HttpHostConnectException]")
				|| responseData.toString().equalsIgnoreCase("[class javax.net.ssl.SSLException]")
				|| responseData.toString().equals(null)) {
			// This is for No internet connection.
			mProgressBar.setVisibility(View.GONE);
			mLayout.setVisibility(View.GONE);
			if (!isFinishing()) {
				showAlert(getString(R.string.no_internet));
			}
		} else {
			String responce = null;

			if (responseData instanceof String) {
				responce = (String) responseData;
				// unable to connect with server
				if (responce.equalsIgnoreCase("ERROR")) {
					mProgressBar.setVisibility(View.GONE);
					mLayout.setVisibility(View.GONE);
					if (!isFinishing()) {
						showAlert(getString(R.string.unable_to_connect_server));
					}
					return;
				}
			}
			if (responseData != null) {
				ResponseHandler responseHandler = new ResponseHandler(this, mWebView);
				if (callType == 3) {
					ArrayList<String> strings = null;

					try {
						// A reply that is not an ArrayList throws here and leaves strings null,
						// which closes the activity. The element types are not checked.
						strings = (ArrayList<String>) responseData;
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (strings == null) {
						Toast.makeText(getApplicationContext(), getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
						finish();
					} else {
						// The WebView is configured and loaded only when hotelInfo returns true.
						if (responseHandler.hotelInfo(strings, ZenbefenGlobal.HOTEL_APP_ID))
							applyWebViewSetting();
					}
				} else if (callType == 9) {
					// responce is set only when the reply was a String; for any other type
					// userLogin receives null.
					responseHandler.userLogin(responce);
				}
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
				finish();
			}

		}
	}

	/**
	 * {@link onPause} :
	 * 
	 * A call back method is invoked by android system when the activity is
	 * paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * {@link onStop} :
	 * 
	 * A call back method is invoked by android system when the activity is not
	 * visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * {@link onResume} :
	 * 
	 * A call back method is invoked by android system when the activity resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!WebViewActivity.isHomeButtonPress) {
			WebViewActivity.isHomeButtonPress = true;
		}
	}

	private class CustomWebViewClient extends WebViewClient {
		ProgressDialog mProgressDialog;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation is intercepted: tel: links open the dialer and all others open in
			// WeblinkActivity. Returning true keeps this WebView on its current page.
			if (url.startsWith("tel:")) {
				WebViewActivity.isHomeButtonPress = false;
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
			} else {
				WebViewActivity.isHomeButtonPress = false;
				Intent weblinkIntent = new Intent(WebViewActivity.this, WeblinkActivity.class);
				weblinkIntent.putExtra("url", url);
				startActivity(weblinkIntent);
			}
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling aborts the load of any page with a certificate error.
			handler.cancel();
			Logger.i("SSL Error is : " + error.toString());
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mProgressBar.setVisibility(View.GONE);
			mLayout.setVisibility(View.GONE);
			// onPageFinished fires for every load; isFirstTime limits sending the config to once
			// per activity instance.
			if (isFirstTime) {

				sendConfig();

				isFirstTime = false;
			}
		}
	}

	private void sendHotelInfo() {
		DBHelper dbHelper = DBHelper.getInstance(this);
		final String json = dbHelper.getHotelInfoJSON(ZenbefenGlobal.HOTEL_APP_ID);
		// The database returns "ERROR" when there is no hotel info; in that case nothing is sent.
		if (!json.equalsIgnoreCase("ERROR")) {
			// The JSON is parsed and re-serialized so only well-formed JSON is spliced into the
			// javascript: URL. Invalid JSON gives null and nothing is sent.
			final String hotelInfoJson = toJsonLiteral(json);
			if (hotelInfoJson == null) {
				return;
			}
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					Logger.i("Hotel Info Sent is " + hotelInfoJson);
					mWebView.loadUrl("javascript:hotelInfoJsonCallBack(" + hotelInfoJson + ")");
				}
			});
		}
	}

	/**
	 * Returns compact JSON, or null if parsing fails. Example: ' {"a": 1} ' becomes '{"a":1}'.
	 */
	private static String toJsonLiteral(String json) {
		try {
			return new Gson().toJson(new JsonParser().parse(json));
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void sendConfig() {
		Config config = new Config();
		config.setLocal_image_path(StaticContaints.getInstance().getFilePath());
		config.setResourceBaseURL(getString(R.string.url_image_download));
		config.setHotel_id(ZenbefenGlobal.HOTEL_APP_ID);
		config.setDevice_type(Utilitiy.isTabletDevice(this));
		if (StaticContaints.getInstance().getGradientPath() != null)
			config.setGredient_path(StaticContaints.getInstance().getGradientPath().replace("data/data/com.zenbefen/files", ""));
		Gson gson = new Gson();
		final String config_json = gson.toJson(config);
		Logger.i("config sent to js " + config_json);
		mWebView.post(new Runnable() {
			@Override
			public void run() {

				// load_config is queued before hotelInfoJsonCallBack, so the page receives the
				// config first.
				mWebView.loadUrl("javascript:load_config(" + config_json + ")");
				sendHotelInfo();
			}
		});
	}

}
