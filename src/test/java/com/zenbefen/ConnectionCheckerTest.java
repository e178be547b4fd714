/*
 * Sends real broadcasts to the app's connection receivers and checks the static flags they set in
 * ZenbefenGlobal. The one test turns wifi off, reconnects it, then turns airplane mode on, and
 * asserts the flags after each broadcast.
 */
package com.zenbefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.zenbefen.net.ConnectionChecker;
import com.zenbefen.utils.ZenbefenGlobal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectionCheckerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * airplaneModeStatus is static and outlives the test, so leaving it at 1 would make later
	 * tests find no network.
	 */
	@After
	public void airplaneModeOff() {
		ZenbefenGlobal.airplaneModeStatus = 0;
	}

	/**
	 * sendBroadcast only queues delivery on the main looper, so idling the looper runs the
	 * receivers before the assertions read the flags.
	 */
	private void broadcast(Intent intent) {
		context.sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void broadcastsKeepTheConnectionFlagsThatRequestsCheck() {
		assertTrue(ConnectionChecker.isNetworkAvailable(context));

		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		assertEquals("Disabled", ZenbefenGlobal.wifiStatusString);
		assertFalse(ZenbefenGlobal.isWifiAvailable);

		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wifi is marked connected first, so that on the supplicant-connected broadcast the
		// receiver finds a live wifi network and raises isWifiAvailable again.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		broadcast(new Intent(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)
				.putExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, true));
		assertTrue(ZenbefenGlobal.isWifiAvailable);

		// the state recorded at the last broadcast differs from the setting now: no request goes
		Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		broadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		// The receiver has copied the setting's 1 into airplaneModeStatus. Setting it back to 0
		// afterwards sends no broadcast, so the static still holds 1.
		assertEquals(1, ZenbefenGlobal.airplaneModeStatus);
		Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		assertFalse(ConnectionChecker.isNetworkAvailable(context));
	}
}
