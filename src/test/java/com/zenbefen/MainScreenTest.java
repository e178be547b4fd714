/*
 * Follows the main screen from launch through the hotel info request, resource fetching and page
 * load, then its failure paths, lifecycle and navigation. No page runs under the test, so each
 * test plays the WebView's part: it waits for urls recorded by RecordingWebView and calls the web
 * client's callbacks itself.
 */
package com.zenbefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.dorleto.R;
import com.zenbefen.jsinterface.DBHelper;
import com.zenbefen.net.CallWebService;
import com.zenbefen.userdata.StaticContaints;
import com.zenbefen.utils.ZenbefenGlobal;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class MainScreenTest extends AppTestSupport {

	@Test
	public void activeHotelIsStoredItsResourcesFetchedAndThePageLoadedWithConfigAndInfo() throws Exception {
		// The wait covers both the home page load and the gradient image written to disk, since
		// the config sent later names that file.
		final WebViewActivity activity = startMainScreen(launch()).get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RecordingWebView.URLS.contains(HOME) && StaticContaints.getInstance().getGradientPath() != null
						&& new File(StaticContaints.getInstance().getGradientPath()).exists();
			}
		});
		// The hotel_info reply has been stored under hotel id 101.
		assertTrue(DBHelper.getInstance(activity).getHotelInfoJSON("101").contains("Harbour View Hotel"));
		WebView web = webView(activity);
		assertNotNull(bridge(activity));

		// onPageFinished is what sends the config and the hotel info, so the test calls it by
		// hand.
		shadowOf(web).getWebViewClient().onPageFinished(web, HOME);
		ShadowLooper.idleMainLooper();

		// Url 0 is the home page; the config comes next and the hotel info after it.
		String config = RecordingWebView.URLS.get(1);
		assertTrue(config, config.startsWith("javascript:load_config({"));
		assertTrue(config, config.contains("\"resourceBaseURL\":\"http://localhost:8089/images\""));
		assertTrue(config, config.contains("\"hotel_id\":\"101\""));
		assertTrue(config, config.contains("gradient.png"));
		String info = RecordingWebView.URLS.get(2);
		assertTrue(info, info.startsWith("javascript:hotelInfoJsonCallBack({\"params\""));
		assertTrue(info, info.contains("Harbour View Hotel"));
	}

	@Test
	public void mistakesOfTheHotelInfoRequestAreShown() throws Exception {
		// no connection: the alert's OK closes the screen
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(ConnectivityManager.class);
		// Both network types are disconnected, so the connection check finds neither.
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		SplashScreen splash = launch();
		WebViewActivity offline = startMainScreen(splash).get();
		assertEquals(context.getString(R.string.no_internet), alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(offline.isFinishing());
		// Mobile is reconnected so that the launches below reach the service again.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

		// an inactive hotel, and one the service has no data for
		String[][] cases = { { "102", context.getString(R.string.hotel_inactive) },
				{ "999", context.getString(R.string.data_is_not_available) } };
		for (String[] hotel : cases) {
			ShadowAlertDialog.reset();
			splash = launch();
			// Set after the splash has run and before the main screen starts, so the main screen's
			// hotel request uses it. The stub marks 102 inactive and has no data for 999.
			ZenbefenGlobal.HOTEL_APP_ID = hotel[0];
			startMainScreen(splash);
			assertEquals(hotel[1], alertMessage());
			// Neither case loads the page.
			assertFalse(RecordingWebView.URLS.contains(HOME));
		}

		// an HTTP error status, which HTTPTask hands on as "ERROR"
		ShadowAlertDialog.reset();
		// A path the stub does not serve returns an HTTP error status.
		CallWebService.URL = "http://localhost:8089/none?";
		startMainScreen(splash);
		assertEquals(context.getString(R.string.unable_to_connect_server), alertMessage());
	}

	@Test
	public void returningBeforeTheHotelInfoCameStillLoadsThePage() throws Exception {
		// no idling between the steps, so the reply comes after the return
		Intent main = shadowOf(launch()).getNextStartedActivity();
		// Run without idling, the screen goes through stop and restart before the hotel info reply
		// is handled, and the page must still load.
		Robolectric.buildActivity(WebViewActivity.class, main).create().start().resume().pause().stop().restart();

		sent(HOME);
	}

	@Test
	public void backKeyLeavesOnHomeOnlyAndLinksOpenTheDialerOrTheWebLinkScreen() throws Exception {
		WebViewActivity activity = startMainScreen(launch()).get();
		sent(HOME);
		WebView web = webView(activity);

		// Away from the home page, back is handed to the page's back() and the screen stays open.
		web.loadUrl(HOME + "#spa");
		activity.onBackPressed();
		assertEquals("javascript:back()", shadowOf(web).getLastLoadedUrl());
		assertFalse(activity.isFinishing());

		// The app handles a tel: link itself, returning true, and opens the dialer with the same
		// number.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:+351210000000"));
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+351210000000", dial.getDataString());
		// Other links open in the WebLink screen, with the url as an extra.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:8089/menu.pdf");
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(WeblinkActivity.class.getName(), link.getComponent().getClassName());
		assertEquals("http://localhost:8089/menu.pdf", link.getStringExtra("url"));

		// On the home page, back closes the screen.
		web.loadUrl(HOME);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void returningToTheAppLogsInWithTheSavedCredentials() throws Exception {
		WebViewActivity activity = mainScreen();
		bridge(activity).userLogin("{\"jsonCallBack\":\"loginDone\",\"arguements\":[{\"login\":\"anna@example.com\",\"password\":\"harbour\"}]}");
		sent("javascript:loginDone(");
		RecordingWebView.URLS.clear();

		// Coming back to the screen triggers a login with the saved credentials, and its reply
		// again goes to loginDone.
		controller.pause().stop().restart();

		String login = sent("javascript:loginDone(");
		assertTrue(login, login.contains("Welcome, Anna Silva"));
	}
}
