/*
 * Stand-in for the Crittercism crash-report service, which is not rebuilt here: init only notes
 * that the app started reporting.
 */
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public final class Crittercism {

	public static void init(Context context, String appId) {
		Log.i("Crittercism", "init " + context.getPackageName());
	}
}
