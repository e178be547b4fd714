package com.zenbefen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.dorleto.R;
import com.zenbefen.jsinterface.DBHelper;
import com.zenbefen.jsinterface.ZenbefenJsInterface;

import hotelservice.HotelService;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the stub hotel service once and follows the app from its launcher to its main screen. */
public abstract class AppTestSupport {

	static final String HOME = "file:///android_asset/www/index.html";
	private static HotelService service;

	protected Context context;
	/** The main screen last started. */
	protected ActivityController<WebViewActivity> controller;

	@Before
	public void setUpApp() throws Exception {
		if (service == null) {
			service = HotelService.start(new File("stubs/hotelservice"), HotelService.PORT);
		}
		// DBHelper keeps its database in statics, which outlive each test's application
		for (String name : new String[] { "sInstance", "mDatabase" }) {
			Field field = DBHelper.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		RecordingWebView.URLS.clear();
		context = RuntimeEnvironment.getApplication();
	}

	/** The launcher intent started as the system would, then the screen SplashScreen moves on to. */
	SplashScreen launch() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		ShadowLooper.idleMainLooper();
		return splash;
	}

	ActivityController<WebViewActivity> startMainScreen(SplashScreen splash) {
		controller = Robolectric.buildActivity(WebViewActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
		return controller;
	}

	/** The main screen with its page loaded and sent its config and hotel info. */
	WebViewActivity mainScreen() throws Exception {
		final WebViewActivity activity = startMainScreen(launch()).get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RecordingWebView.URLS.contains(HOME);
			}
		});
		WebView web = webView(activity);
		shadowOf(web).getWebViewClient().onPageFinished(web, HOME);
		ShadowLooper.idleMainLooper();
		return activity;
	}

	static WebView webView(WebViewActivity activity) {
		return (WebView) activity.findViewById(R.id.webView1);
	}

	static ZenbefenJsInterface bridge(WebViewActivity activity) {
		return (ZenbefenJsInterface) shadowOf(webView(activity)).getJavascriptInterface("ZenbefenDB");
	}

	/** The first url sent to the page that starts with the prefix, waiting for it to come. */
	static String sent(final String prefix) throws Exception {
		final String[] found = new String[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (String url : RecordingWebView.URLS) {
					if (url.startsWith(prefix)) {
						found[0] = url;
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	static String alertMessage() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Runs the main looper until the condition holds; background tasks post their results to it. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}
}
