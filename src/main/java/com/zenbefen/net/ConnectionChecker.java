/*
 * Tracks network reachability in static ZenbefenGlobal fields. checkConnection copies the Wi-Fi
 * and mobile connected states from ConnectivityManager, and the nested receiver updates those
 * flags, a Wi-Fi status code and label, and the stored airplane-mode setting as broadcasts arrive.
 * isNetworkAvailable refreshes the flags and reports true only when the stored airplane-mode value
 * still matches the current setting and either network is connected.
 */
package com.zenbefen.net;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.zenbefen.utils.ZenbefenGlobal;

public class ConnectionChecker extends Activity{

	/**
	 * Status codes kept in ZenbefenGlobal.wifiStatus. They are distinct from WifiManager's own
	 * constants.
	 */
	private static final int STATE_DISABLED = 0;
	private static final int STATE_ENABLED = 1;
	private static final int STATE_TURNING_ON = 2;
	private static final int STATE_TURNING_OFF = 3;
	private static final int STATE_UNKNOWN = 4;	
	
	public static void checkConnection(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) 
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		// A null NetworkInfo leaves the previous flag unchanged rather than clearing it; the same
		// holds for mobile below.
		if (wifi != null) {
			if (wifi.isAvailable() && wifi.isConnected()) {
				ZenbefenGlobal.isWifiAvailable = true;
			} else {
				ZenbefenGlobal.isWifiAvailable = false;
			}
		}
		
		if (mobile != null) {	
			if (mobile.isAvailable() && mobile.isConnected()) {
				ZenbefenGlobal.isMobileDataAvailable = true;
			} else {
				ZenbefenGlobal.isMobileDataAvailable = false;
			}
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean isAvailable = false;
		checkConnection(context);
		// Compares the value the receiver last recorded with the live setting (0 off, 1 on); if 0
		// was recorded and the setting is now 1, the result is false even with Wi-Fi connected.
		if (ZenbefenGlobal.airplaneModeStatus == Settings.System.getInt(
				context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0)) {
			if (ZenbefenGlobal.isWifiAvailable) {
				isAvailable = true;
			} else {
				if (ZenbefenGlobal.isMobileDataAvailable) {
					isAvailable = true;
				}
			}
		}

		return isAvailable;
	}

	/**
	 * Every broadcast first stores the current airplane-mode setting, then handles the Wi-Fi
	 * state, scan and supplicant actions; any other action changes only that stored value.
	 */
	public static class serviceStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Records the airplane-mode setting on every broadcast, for isNetworkAvailable to compare
			// against.
			ZenbefenGlobal.airplaneModeStatus = Settings.System.getInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0);
			if (intent.getAction().equalsIgnoreCase(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
				if (ZenbefenGlobal.airplaneModeStatus != Settings.System.getInt(
						context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0)) {
				}
			}

			if (intent.getAction().equalsIgnoreCase(WifiManager.WIFI_STATE_CHANGED_ACTION) ||
					intent.getAction().equalsIgnoreCase(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);

				int wifiState = wifiManager.getWifiState();
				switch (wifiState) {
					case WifiManager.WIFI_STATE_DISABLED:
						//wifi turned off
						ZenbefenGlobal.wifiStatus = STATE_DISABLED;
						ZenbefenGlobal.wifiStatusString = "Disabled";
						ZenbefenGlobal.isWifiAvailable = false;
						//call the check connections to check the state
						checkConnection(context);
						break;

					case WifiManager.WIFI_STATE_ENABLED:
						//wifi turned on
						ZenbefenGlobal.wifiStatus = STATE_ENABLED;
						ZenbefenGlobal.wifiStatusString = "Enabled";
						// checkConnection then overwrites this with the actual connected state
						// whenever Wi-Fi NetworkInfo exists, so Wi-Fi that is enabled but not yet
						// joined ends up false.
						ZenbefenGlobal.isWifiAvailable = true;
						checkConnection(context);
						break;

					case WifiManager.WIFI_STATE_DISABLING:
						//wifi turning off
						ZenbefenGlobal.wifiStatus = STATE_TURNING_OFF;
						ZenbefenGlobal.wifiStatusString = "Turning off";
						// Transitional states update only the status fields and leave the
						// availability flags as they were.
						break;

					case WifiManager.WIFI_STATE_ENABLING:
						//wifi turning on
						ZenbefenGlobal.wifiStatus = STATE_TURNING_ON;
						ZenbefenGlobal.wifiStatusString = "Turning on";
						break;

					default:
						//some other state
						ZenbefenGlobal.wifiStatus = STATE_UNKNOWN;
						ZenbefenGlobal.wifiStatusString = "Unknown";
						break;
				}
			}

			if(intent.getAction().equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
				// The extra defaults to false, so a broadcast without it is treated as a
				// disconnect.
				if(intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false)) {
					//connected to new access point
					ZenbefenGlobal.isWifiAvailable = true;
					checkConnection(context);
				} else {
					//disconnected from access point
					ZenbefenGlobal.isWifiAvailable = false;
					checkConnection(context);
				}
			}
		}
	}
}
