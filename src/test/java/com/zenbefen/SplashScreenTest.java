/*
 * Checks under Robolectric that launching the splash screen sets the hotel id, version and service
 * URL globals, finishes itself and starts WebViewActivity. It also checks that a launch deletes
 * the image cache and the ZenbefenDB database when the version differs from the recorded one, and
 * keeps both when it matches.
 */
package com.zenbefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.zenbefen.net.CallWebService;
import com.zenbefen.utils.ZenbefenGlobal;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends AppTestSupport {

	@Test
	public void launcherStartsSplashWhichSetsGlobalsAndOpensMainScreen() {
		SplashScreen splash = launch();

		assertEquals("101", ZenbefenGlobal.HOTEL_APP_ID);
		assertEquals("2", ZenbefenGlobal.HOTEL_APP_VERSION);
		// This URL names the /service context on port 8089, where HotelService listens.
		assertEquals("http://localhost:8089/service?", CallWebService.URL);
		assertTrue(splash.isFinishing());
		assertEquals(WebViewActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changedVersionClearsCacheAndDatabaseWhileSameVersionKeepsThem() throws Exception {
		// This marker file inside the cache folder shows whether the launch wiped the cache.
		File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.dorleto/.1012/a.png");

		// the first run has no recorded version
		cacheAndDatabase(cache);
		// No version is recorded yet, so this launch counts as a change and must remove both the
		// marker and the database.
		launch();
		assertFalse(cache.exists());
		assertFalse(context.getDatabasePath("ZenbefenDB").exists());

		// the next run of the same version
		cacheAndDatabase(cache);
		// The version recorded by the previous launch now matches, so both the marker and the
		// database have to survive.
		launch();
		assertTrue(cache.exists());
		assertTrue(context.getDatabasePath("ZenbefenDB").exists());
	}

	/**
	 * The parent folders are made first because the cache folder may be missing. The createNewFile
	 * assertion proves the marker did not already exist. The database is opened only to create it
	 * and is closed at once, since only its existence is checked.
	 */
	private void cacheAndDatabase(File cache) throws Exception {
		cache.getParentFile().mkdirs();
		assertTrue(cache.createNewFile());
		context.openOrCreateDatabase("ZenbefenDB", 0, null).close();
	}
}
