/*
 * Stand-in for Google Analytics' Tracker (v2), a service that is not rebuilt here: each hit is
 * written to the log instead of being sent.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public final class Tracker {

	static final String TAG = "GoogleAnalytics";

	public void sendView(String appScreen) {
		Log.i(TAG, "view " + appScreen);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i(TAG, "event " + category + " " + action + " " + label + " " + value);
	}
}
