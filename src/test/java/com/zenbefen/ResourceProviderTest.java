/*
 * Checks under Robolectric that building a ResourceProvider after launch() does two things: it
 * points the shared StaticContaints file path at the resource folder under external storage, and
 * it unpacks a bundled image there. It also checks that storeImageInSDcard keeps every image
 * inside that folder, returning an empty string for a path that would climb out of it.
 */
package com.zenbefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.zenbefen.userdata.StaticContaints;
import com.zenbefen.utils.ResourceProvider;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceProviderTest extends AppTestSupport {

	@Test
	public void firstProviderUnpacksTheBundledResources() throws Exception {
		launch();
		final File root = new File(Environment.getExternalStorageDirectory(), "Android/data/com.dorleto/.1012");
		new ResourceProvider(context);

		// The path is checked at once, but the unpacked file is polled through waitFor, because it
		// may only appear after the constructor returns.
		assertEquals("file:///" + root.getPath(), StaticContaints.getInstance().getFilePath());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The test requires a non-zero length, not just existence, so a file that has been
				// created but not yet written does not pass.
				return new File(root, "welcome.png").length() > 0;
			}
		});
	}

	@Test
	public void imagesAreStoredInTheirFolderAndNeverOutsideIt() {
		launch();
		File root = new File(Environment.getExternalStorageDirectory(), "Android/data/com.dorleto/.1012");
		ResourceProvider provider = new ResourceProvider(context);
		Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

		// The returned path is the file's place under root, whether or not the relative name
		// starts with a slash, as the "hotel/logo.png" case shows.
		assertEquals(new File(root, "menu/spa.png").getPath(), provider.storeImageInSDcard(image, "/menu/spa.png", context));
		assertEquals(new File(root, "amenities/pool.png").getPath(),
				provider.storeImageInSDcard(image, "/amenities/pool.png", context));
		assertEquals(new File(root, "hotel/logo.png").getPath(), provider.storeImageInSDcard(image, "hotel/logo.png", context));
		// The ".." segments would resolve above root, so the store is refused and "" is returned
		// instead of a path.
		assertEquals("", provider.storeImageInSDcard(image, "/../../escape.png", context));
		// The returned path alone doesn't prove the write, so the stored bitmap must also have
		// bytes on disk.
		assertTrue(new File(root, "menu/spa.png").length() > 0);
	}
}
