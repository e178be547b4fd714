package com.zenbefen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Compares the installed version with the one recorded on the previous run, and records the
 * installed one for the next run.
 */
public class ChangeLog {

	private static final String VERSION_KEY = "PREFS_VERSION_KEY";

	private String thisVersion;
	private String lastVersion;

	public ChangeLog(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("changelog", Context.MODE_PRIVATE);
		lastVersion = prefs.getString(VERSION_KEY, "");
		try {
			thisVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			thisVersion = "";
			e.printStackTrace();
		}
		prefs.edit().putString(VERSION_KEY, thisVersion).commit();
	}

	public String getThisVersion() {
		return thisVersion;
	}

	public String getLastVersion() {
		return lastVersion;
	}
}
