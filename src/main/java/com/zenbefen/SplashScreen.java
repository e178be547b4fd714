/*
 * Splash activity that sets up Crittercism and CallWebService, then copies the app id, app version
 * and service URL from string resources into static globals. On start it begins EasyTracker
 * tracking and posts a task with zero delay. That task clears cached files and the database when
 * ChangeLog reports a new version, then finishes this screen and opens WebViewActivity without a
 * transition. onStop ends the tracking.
 */
package com.zenbefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import com.zenbefen.net.CallWebService;
import com.zenbefen.utils.ZenbefenGlobal;
import com.zenbefen.utils.ResourceProvider;
import com.crittercism.app.Crittercism;
import com.google.analytics.tracking.android.EasyTracker;
import com.dorleto.R;

import java.io.File;

/**
 * 
 * @Description
 *      This is a splash screen for android application
 * 
 */
public class SplashScreen extends Activity {

	private ImageView mImageView;
	/**
	 * Static, so it outlives this instance; it is true only when the root folder itself was
	 * deleted.
	 */
	private static boolean isCacheDeleted = false;
	private String versionName;
	private String packageName;
	private String ROOT_FOLDER;
	private ResourceProvider provider;
	/**
	 * Even with zero delay, the posted task runs on a later main-looper pass, after onStart
	 * returns.
	 */
	private final long DELAY = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Crittercism.init(getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");
		setContentView(R.layout.splash_screen);

		CallWebService.init();

		// These globals must be set before WebViewActivity starts, because it requests hotel info
		// with HOTEL_APP_ID.
		ZenbefenGlobal.HOTEL_APP_ID = getResources().getString(R.string.hotel_app_id);
		ZenbefenGlobal.HOTEL_APP_VERSION = getResources().getString(R.string.hotel_app_version);
		CallWebService.URL = getResources().getString(R.string.common_url);
		mImageView = findViewById(R.id.imageView1);
	}

	/**
	 * Clears the cached files and the database when the app version changed.
	 */
	private void clearCacheOnNewVersion(Context context) {
		try {
			packageName = context.getPackageName();
			ROOT_FOLDER = Environment.getExternalStorageDirectory() + File.separator + "Android/data/" + packageName;

			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			ChangeLog changeLog = new ChangeLog(context);
			String tVersion = changeLog.getThisVersion();
			String lVersion = changeLog.getLastVersion();

			// Case is ignored. Whenever the current and last recorded versions differ, the cached
			// files and the ZenbefenDB database are both cleared.
			if (!tVersion.equalsIgnoreCase(lVersion)) {
				isCacheDeleted = deleteDir(new File(ROOT_FOLDER));
				deleteDatabase("ZenbefenDB");
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes children first, because File.delete fails on a non-empty directory. Only the
	 * top-level result is returned, so failures on children are not reported.
	 */
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				deleteDir(new File(dir, children[i]));
			}
		}
		return dir.delete();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				clearCacheOnNewVersion(getApplicationContext());
				finish();
				// Passing 0, 0 removes the exit and enter animations for this switch.
				overridePendingTransition(0, 0);
				startActivity(new Intent(SplashScreen.this, WebViewActivity.class));

			}
		}, DELAY);

	}

	@Override
	protected void onStop() {
		super.onStop();

		// Pairs with the activityStart call in onStart.
		EasyTracker.getInstance().activityStop(this);
	}
}
