package com.zenbefen.jsinterface;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

public final class Utilitiy {

	/**
	 * Constant true, so both log methods always write under the tag "Zenbefen".
	 */
	private static final boolean DEBUG = true;

	private static final String TAG = "Zenbefen";

	/*
	 * Log the info messages
	 */

	public static void logInfo(String debugString) {
		if (DEBUG) {
			Log.i(TAG, debugString);
		}
	}

	/*
	 * Log Error
	 */
	public static void logError(String debugString) {
		if (DEBUG) {
			Log.e(TAG, debugString);
		}
	}

	/*
	 * Check the device is tablet or phone
	 */
	public static String isTabletDevice(Context activityContext) {
		// Devices with a LARGE or XLARGE screen size are considered tablets
		boolean large = ((activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);

		// Returns a string, not a boolean: "0" for large or xlarge screens, "1" for everything
		// else.
		if (large) {
			// Yes, this a tablet!
			return "0";
		}

		// No, this is not a tablet!
		return "1";

	}
}
