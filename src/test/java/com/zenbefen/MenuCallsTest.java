/*
 * Exercises the bridge's menu, shopping and amenities calls against the stub service. It checks
 * the page calls, the image files written under the app's store and the rows DBHelper keeps. A
 * first call fetches and caches the reply and records which images are new. A second call sends
 * the cache at once, and image calls fetch each recorded image and then drop its record.
 */
package com.zenbefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.os.Environment;

import com.dorleto.R;
import com.zenbefen.jsinterface.DBHelper;
import com.zenbefen.jsinterface.ZenbefenJsInterface;
import com.zenbefen.utils.ZenbefenGlobal;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class MenuCallsTest extends AppTestSupport {

	/**
	 * A folder request for one menu id: the menu goes to showMenu, the list of updated images to
	 * menuUpdates, and each fetched image to menuImage.
	 */
	private static final String FOLDER = "{\"native_function\":\"folderRequest\",\"jsonCallBack\":\"showMenu\","
			+ "\"updatedResoucesCallBack\":\"menuUpdates\",\"setResourceCallBack\":\"menuImage\","
			+ "\"arguements\":[{\"menu_id\":\"%s\",\"request_type\":\"menu\"}]}";
	private static final String SHOPPING = "{\"jsonCallBack\":\"showShop\",\"arguements\":[{\"menu_id\":\"7\",\"request_type\":\"shopping\"}]}";
	private static final String SHOP_IMAGE = "{\"jsonCallBack\":\"shopImage\",\"arguements\":[{\"item_id\":\"71\",\"item_image\":\"/shop/bath robe.png\"}]}";
	private static final String AMENITIES = "{\"jsonCallBack\":\"showAmenities\",\"arguements\":[{\"menu_id\":\"9\",\"request_type\":\"amenities\"}]}";
	/**
	 * element lists two image names separated by a comma; each is fetched with its position in
	 * that list.
	 */
	private static final String AMENITY_IMAGES = "{\"jsonCallBack\":\"amenityImage\",\"arguements\":[{\"template_id\":\"91\",\"element\":\"pool.png,gym.png\"}]}";

	private ZenbefenJsInterface bridge;
	private DBHelper db;
	private File root;

	@Before
	public void openMainScreen() throws Exception {
		bridge = bridge(mainScreen());
		db = DBHelper.getInstance(context);
		// The store where fetched images are written under their service paths, such as
		// menu/spa.png.
		root = new File(Environment.getExternalStorageDirectory(), "Android/data/com.dorleto/.1012");
		RecordingWebView.URLS.clear();
	}

	/**
	 * Counts a table's rows through the same database the app uses.
	 */
	private long rows(String table) {
		return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
	}

	/**
	 * Polls until item 71's updated image has been recorded, which the tests take as the sign that
	 * the shopping reply was handled.
	 */
	private void waitForItemRecord() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return db.isItemExist("71", "/shop/bath robe.png");
			}
		});
	}

	private void waitForTemplateRecords() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return db.getAllElementWithTemplateID("91").size() == 2;
			}
		});
	}

	/**
	 * Waits until the file has content, not merely until it exists.
	 */
	private static void waitForFile(final File file) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return file.length() > 0;
			}
		});
	}

	@Test
	public void folderRequestCachesTheMenuAndFetchesItsUpdatedImages() throws Exception {
		bridge.folderRequest(String.format(FOLDER, "3"));

		String menu = sent("javascript:showMenu(");
		assertTrue(menu, menu.contains("\"title\":\"Spa\""));
		assertTrue(sent("javascript:menuUpdates(").contains("spa.png"));
		// Menu 31's image was fetched and the page told. The file is now written and no backlog
		// row is left.
		assertTrue(sent("javascript:menuImage(").contains("\"menu_id\":\"31\""));
		assertTrue(new File(root, "menu/spa.png").length() > 0);
		assertEquals(0, rows("backlog"));
		// The reply is cached under menu id 3 and type menu.
		assertTrue(db.getJsonDataWhere("3", "menu").contains("Dining"));

		// the second time the stored menu goes to the page at once; the service has nothing newer
		RecordingWebView.URLS.clear();
		bridge.folderRequest(String.format(FOLDER, "3"));
		ShadowLooper.idleMainLooper();
		// The cached menu is the first url, sent before any reply; the service then reports no
		// updated resources.
		assertTrue(RecordingWebView.URLS.get(0).startsWith("javascript:showMenu({\"params\""));
		assertEquals("javascript:menuUpdates({\"updated_resources\":[]})", sent("javascript:menuUpdates("));
	}

	@Test
	public void menuTheServiceHasNoDataForIsAnAlertAndThePageGoesBack() throws Exception {
		bridge.folderRequest(String.format(FOLDER, "404"));

		assertEquals(context.getString(R.string.data_is_not_available), alertMessage());
		sent("javascript:back()");
		// Even the failure is cached, as the text ERROR.
		assertEquals("ERROR", db.getJsonDataWhere("404", "menu"));
	}

	@Test
	public void shoppingCallCachesTheMenuAndRecordsItsUpdatedItems() throws Exception {
		// a folder asked for just before: each reply is stored under its own menu
		bridge.folderRequest(String.format(FOLDER, "3"));
		bridge.shoppingCall(SHOPPING);

		assertTrue(sent("javascript:showShop(").contains("Bath robe"));
		sent("javascript:menuImage(");
		waitForItemRecord();
		// Both replies are cached under their own id and type, although they were in flight at the
		// same time.
		assertTrue(db.getJsonDataWhere("7", "shopping").contains("Bath robe"));
		assertTrue(db.getJsonDataWhere("3", "menu").contains("Dining"));

		RecordingWebView.URLS.clear();
		bridge.shoppingCall(SHOPPING);
		ShadowLooper.idleMainLooper();
		// A second shopping call sends the cache first.
		assertTrue(RecordingWebView.URLS.get(0).startsWith("javascript:showShop({\"params\""));
	}

	@Test
	public void shoppingResourceIsFetchedOnceThenSentFromTheCache() throws Exception {
		bridge.shoppingCall(SHOPPING);
		waitForItemRecord();

		bridge.getShoppingResource(SHOP_IMAGE);
		// The image name contains a space, and the stored file keeps it.
		assertTrue(sent("javascript:shopImage(").contains("\"item_image\":\"/shop/bath robe.png\""));
		assertTrue(new File(root, "shop/bath robe.png").length() > 0);
		// Fetching the image deletes the item's record, so a later call uses the stored file.
		assertFalse(db.isItemExist("71", "/shop/bath robe.png"));

		RecordingWebView.URLS.clear();
		bridge.getShoppingResource(SHOP_IMAGE);
		assertTrue(sent("javascript:shopImage(").contains("\"item_id\":\"71\""));
	}

	@Test
	public void amenitiesCallCachesTheThirdPartAndRecordsItsTemplates() throws Exception {
		bridge.amenitiesCall(AMENITIES);

		assertTrue(sent("javascript:showAmenities(").contains("Pool and gym"));
		waitForTemplateRecords();
		assertTrue(db.getJsonDataWhere("9", "amenities").contains("Pool and gym"));

		RecordingWebView.URLS.clear();
		bridge.amenitiesCall(AMENITIES);
		// The cached amenities JSON begins with template_id, unlike the params-first cache of
		// menus and shops, and it is the first url sent.
		assertTrue(sent("javascript:").contains("showAmenities({\"template_id\":\"91\""));
	}

	@Test
	public void amenitiesImagesAreFetchedWithTheirIndexThenSentFromTheCache() throws Exception {
		bridge.amenitiesCall(AMENITIES);
		waitForTemplateRecords();

		bridge.getAmenitiesResource(AMENITY_IMAGES);
		waitForFile(new File(root, "amenities/gym.png"));
		// Both files are written; the wait is on gym, which is listed second.
		assertTrue(new File(root, "amenities/pool.png").length() > 0);
		// Each image is sent with a leading slash and its index in element: pool.png is 0 and
		// gym.png is 1.
		assertTrue(sent("javascript:amenityImage({\"template_id\":\"91\",\"element\":\"/pool.png\"")
				.contains("\"indexForAmenitiesResource\":0"));
		assertTrue(sent("javascript:amenityImage({\"template_id\":\"91\",\"element\":\"/gym.png\"")
				.contains("\"indexForAmenitiesResource\":1"));
		// Both template records are gone once their images are fetched.
		assertEquals(0, db.getAllElementWithTemplateID("91").size());

		RecordingWebView.URLS.clear();
		bridge.getAmenitiesResource(AMENITY_IMAGES);
		assertTrue(sent("javascript:amenityImage(").contains("\"element\":\"/pool.png\""));
		// From the stored files the two images are sent again, one url each.
		assertEquals(2, RecordingWebView.URLS.size());
	}

	@Test
	public void noConnectionSendsNothingAndItsAlertClosesTheScreen() throws Exception {
		ShadowAlertDialog.reset();
		// Status 1 is the value an airplane mode broadcast sets. The finally restores it even if
		// the alert never comes.
		ZenbefenGlobal.airplaneModeStatus = 1;
		try {
			bridge.folderRequest(String.format(FOLDER, "3"));
			assertEquals("No Internet Connection! Please Check.", alertMessage());
		} finally {
			ZenbefenGlobal.airplaneModeStatus = 0;
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The alert's OK closes the main screen, and no page call was made.
		assertTrue(controller.get().isFinishing());
		assertTrue(RecordingWebView.URLS.isEmpty());
	}
}
