/*
 * Calls each guest-facing method of the ZenbefenDB bridge against the stub hotel service. It
 * checks what reaches the page as javascript: urls, what is shown as an alert and what is kept in
 * the user preferences. Each test starts from a main screen that has loaded its page, with the
 * recorded urls and dialogs cleared, so only the call under test shows up.
 */
package com.zenbefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dorleto.R;
import com.zenbefen.jsinterface.ZenbefenJsInterface;
import com.zenbefen.net.CallWebService;
import com.zenbefen.utils.ZenbefenGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class GuestCallsTest extends AppTestSupport {

	/**
	 * A userLogin call whose login and password are filled in by String.format; the reply goes to
	 * the page's loginDone.
	 */
	private static final String LOGIN = "{\"native_function\":\"userLogin\",\"jsonCallBack\":\"loginDone\","
			+ "\"arguements\":[{\"login\":\"%s\",\"password\":\"%s\"}]}";

	private WebViewActivity activity;
	private ZenbefenJsInterface bridge;

	@Before
	public void openMainScreen() throws Exception {
		activity = mainScreen();
		bridge = bridge(activity);
		// Clearing here drops the startup urls (the home page, config and hotel info), so checks
		// like URLS.isEmpty() see only the call under test.
		RecordingWebView.URLS.clear();
		ShadowAlertDialog.reset();
	}

	/**
	 * The preferences file where a successful login keeps the guest's email, password and guest
	 * id.
	 */
	private SharedPreferences guest() {
		return context.getSharedPreferences(ZenbefenGlobal.USER_PREFERENCE, 0);
	}

	@Test
	public void oneTouchRequestShowsItsNotificationAndCallsThePage() throws Exception {
		bridge.oneTouchRequest("{\"jsonCallBack\":\"requestDone\",\"arguements\":[{\"request\":\"towels\",\"room\":\"204\"}]}");

		// The reply carries the arguments that were posted, so finding them both in the
		// oneTouchRequestCallBack call and in the alert shows they reached the service and the
		// reply went to both places.
		String reply = sent("javascript:oneTouchRequestCallBack(");
		assertTrue(reply, reply.contains("received: {request=towels, room=204}"));
		assertTrue(alertMessage().contains("received: {request=towels, room=204}"));
	}

	@Test
	public void weatherCallSendsTheBodyOfTheGivenUrlOrAnAlertWhenItFails() throws Exception {
		// The url comes from the page and is fetched as given; its body is passed to showWeather.
		bridge.weatherCall("{\"jsonCallBack\":\"showWeather\",\"url\":\"http://localhost:8089/service?method=user_request&hotel_id=101&weather=Lisbon\"}");
		assertTrue(sent("javascript:showWeather(").contains("received: {weather=Lisbon}"));

		// A url that fails, here an image path, ends in the unable-to-connect alert instead of a
		// page call.
		bridge.weatherCall("{\"jsonCallBack\":\"showWeather\",\"url\":\"http://localhost:8089/images/weather/none.png\"}");
		assertEquals(context.getString(R.string.unable_to_connect_server), alertMessage());
	}

	@Test
	public void simpleServiceCallAddsTheHotelAndCallsThePage() throws Exception {
		bridge.simpleServiceCall("{\"jsonCallBack\":\"simpleDone\",\"arguements\":[{\"method\":\"user_request\",\"note\":\"late checkout\"}]}");

		assertTrue(sent("javascript:simpleDone(").contains("received: {note=late checkout}"));
	}

	@Test
	public void userLoginSavesAGuestWhoHasNotCheckedOut() throws Exception {
		bridge.userLogin(String.format(LOGIN, "anna@example.com", "harbour"));

		// This stub guest has not checked out, so the email, the password and guest id 501 are all
		// saved.
		assertTrue(sent("javascript:loginDone(").contains("Welcome, Anna Silva"));
		assertEquals("anna@example.com", guest().getString(ZenbefenGlobal.EMAIL_ID, null));
		assertEquals("harbour", guest().getString(ZenbefenGlobal.PASSWORD, null));
		assertEquals("501", guest().getString(ZenbefenGlobal.GUEST_ID, null));
	}

	@Test
	public void loginRules() throws Exception {
		// a guest who checked out is answered but not saved
		bridge.userLogin(String.format(LOGIN, "ben@example.com", "pier7"));
		assertTrue(sent("javascript:loginDone(").contains("Welcome, Ben Okafor"));
		assertNull(guest().getString(ZenbefenGlobal.EMAIL_ID, null));

		// a wrong password: 4001's message is shown and the page is not called
		RecordingWebView.URLS.clear();
		bridge.userLogin(String.format(LOGIN, "anna@example.com", "wrong"));
		assertEquals("Wrong login or password", alertMessage());
		assertTrue(RecordingWebView.URLS.isEmpty());
		assertNull(guest().getString(ZenbefenGlobal.EMAIL_ID, null));

		// a reply without a checkout flag, or with no error code and empty params, goes to the page as it is
		bridge.onRequestComplete("{\"error_code\":\"0\",\"params\":[{\"guest_id\":\"504\"}]}", 9);
		// These replies are fed straight to the bridge's callback with call type 9, as a login
		// reply would be. One idle then lets both posted page calls run, giving exactly two urls.
		bridge.onRequestComplete("{\"params\":[]}", 9);
		ShadowLooper.idleMainLooper();
		assertEquals(2, RecordingWebView.URLS.size());
		assertNull(guest().getString(ZenbefenGlobal.EMAIL_ID, null));
	}

	@Test
	public void aLoginReplyThatIsNoJsonIsAnAlert() throws Exception {
		// CallWebService.URL is the static start of every service request url. Pointing it at an
		// image makes the login reply something that is not JSON.
		CallWebService.URL = "http://localhost:8089/images/hotel/logo.png?";
		bridge.userLogin(String.format(LOGIN, "anna@example.com", "harbour"));
		assertEquals(context.getString(R.string.unable_to_connect_server), alertMessage());
		assertTrue(RecordingWebView.URLS.isEmpty());
	}

	@Test
	public void checkForUserLoginUsesTheSavedCredentialsOnly() throws Exception {
		// With nothing saved, no request goes. The sleep and the idle give any background task
		// time to post, so the empty list means something.
		bridge.checkForUserLogin("{}");
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertTrue(RecordingWebView.URLS.isEmpty());

		bridge.userLogin(String.format(LOGIN, "anna@example.com", "harbour"));
		sent("javascript:loginDone(");
		RecordingWebView.URLS.clear();
		bridge.checkForUserLogin("{}");
		// Once a login is saved, the same call logs in again with the stored credentials, and the
		// reply for guest 501 reaches loginDone.
		assertTrue(sent("javascript:loginDone(").contains("\"guest_id\":\"501\""));
	}

	@Test
	public void userLogOutClearsTheSavedCredentials() throws Exception {
		bridge.userLogin(String.format(LOGIN, "anna@example.com", "harbour"));
		sent("javascript:loginDone(");

		bridge.userLogOut("{}");
		assertNull(guest().getString(ZenbefenGlobal.EMAIL_ID, null));
		assertNull(guest().getString(ZenbefenGlobal.GUEST_ID, null));
	}

	@Test
	public void expressCheckOutShowsItsNotificationAndCallsThePage() throws Exception {
		bridge.expressCheckOut("{\"jsonCallBack\":\"checkedOut\",\"arguements\":[{\"method\":\"express_checkout\",\"guest_id\":\"503\"}]}");

		assertTrue(sent("javascript:checkedOut(").contains("Express checkout done for Carla Reyes"));
		assertEquals("Express checkout done for Carla Reyes", alertMessage());
	}

	@Test
	public void expressCheckOutWithoutDataIsAnAlertThatSendsThePageBack() throws Exception {
		// The stub has no data for guest 999, so the bridge shows data_is_not_available instead of
		// calling checkedOut.
		bridge.expressCheckOut("{\"jsonCallBack\":\"checkedOut\",\"arguements\":[{\"method\":\"express_checkout\",\"guest_id\":\"999\"}]}");

		assertEquals(context.getString(R.string.data_is_not_available), alertMessage());
		// The alert's neutral button sends the page back with javascript:back(), which is the last
		// url recorded.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("javascript:back()", RecordingWebView.URLS.get(RecordingWebView.URLS.size() - 1));
		assertFalse(RecordingWebView.URLS.stream().anyMatch(url -> url.startsWith("javascript:checkedOut(")));
	}

	@Test
	public void shoppingCheckOutPostsTheCart() throws Exception {
		// cartData is kept as raw JSON and posted back as it came; the reply counts the two
		// objects of the array.
		bridge.shoppingCheckOut("{\"jsonCallBack\":\"ordered\",\"cartData\":[{\"item_id\":\"71\",\"qty\":\"2\"},{\"item_id\":\"72\",\"qty\":\"1\"}]}");

		assertTrue(sent("javascript:ordered(").contains("received with 2 item(s)"));
		assertTrue(alertMessage().contains("received with 2 item(s)"));
	}

	@Test
	public void loadNewWebFrameOpensTheWebLinkScreen() {
		// No service call is made: the url becomes the url extra of an intent for WeblinkActivity.
		bridge.loadNewWebFrame("{\"jsonCallBack\":\"none\",\"url\":\"http://localhost:8089/spa\"}");

		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(WeblinkActivity.class.getName(), link.getComponent().getClassName());
		assertEquals("http://localhost:8089/spa", link.getStringExtra("url"));
	}

	@Test
	public void showErrorMessageShowsAnAlertUnlessTheMessageIsEmpty() throws Exception {
		// An empty message shows no dialog at all, so the latest alert stays null after the reset
		// in setup.
		bridge.showErrorMessage("{\"message\":\"\"}");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		bridge.showErrorMessage("{\"message\":\"Room not ready\"}");
		assertEquals("Room not ready", alertMessage());
	}

	@Test
	public void trackingCallsAreHandedToTheTracker() throws Exception {
		// The checks read the GoogleAnalytics log tag. There a page view shows as "view spa", and
		// an event shows as its category, action, label and value in that order.
		bridge.gATrackPage("{\"native_function\":\"gATrackPage\",\"arguements\":[{\"pageName\":\"spa\"}]}");
		bridge.gATrackEvent("{\"native_function\":\"gATrackEvent\",\"arguements\":[{\"category\":\"menu\",\"action\":\"click\",\"label\":\"spa\",\"value\":3}]}");

		assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").stream().anyMatch(log -> log.msg.equals("view spa")));
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").stream().anyMatch(log -> log.msg.equals("event menu click spa 3")));
	}
}
