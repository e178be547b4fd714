/*
 * Maps app resources onto a hidden folder on external storage named from the package, app ID and
 * version, publishes it as a file URL through StaticContaints, and fills it from an asset zip on a
 * worker thread when the folder is missing. The download, lookup and save methods fetch an image,
 * find a saved copy and write new ones under that folder. The context and paths are static, so the
 * newest instance's values apply to all instances.
 */
package com.zenbefen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.zenbefen.userdata.StaticContaints;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class ResourceProvider {
	/**
	 * Static, so each constructor call replaces the context that every instance and extraction
	 * thread reads.
	 */
	private static Context mContext;
	private String imagePath = "problem";

	private static String ROOT_FOLDER;
	private static String AMENITIES;
	private static String packageName;
	private File file;

	/**
	 * Built with the constructing thread's looper, so an instance must be created on a thread that
	 * has one; progress messages get only the default handling.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		};
	};

	// Extracts the bundled resource zip from the assets into ROOT_FOLDER
	private Thread thread = new Thread() {

		@Override
		public void run() {
			sendMessage("-----------------------------------------------");
			// Create directory if it does not exist.
			if (!file.exists()) {
				file.mkdirs();
			}

			ZipEntry entry;
			try {
				// The asset name is HOTEL_APP_ID followed by HOTEL_APP_VERSION and ".zip", so both
				// must be set before extraction starts.
				ZipInputStream stream = new ZipInputStream(mContext.getAssets().open(
						ZenbefenGlobal.HOTEL_APP_ID + ZenbefenGlobal.HOTEL_APP_VERSION + ".zip"));
				entry = stream.getNextEntry();

				while (entry != null) {
					sendMessage("Extracting: " + entry.getName() + "...");
					final String innerFileName = ROOT_FOLDER
							+ File.separator + entry.getName();
					File innerFile = new File(innerFileName);
					// Targets that already exist are skipped, so files left by an earlier run are
					// kept.
					if (!innerFile.exists()) {
						if (entry.isDirectory()) {
							innerFile.mkdirs();
						} else {
							// Parent folders are not created for file entries, so their folder
							// must come from an earlier directory entry or already exist.
							final FileOutputStream fos = new FileOutputStream(
									innerFileName);
							final BufferedOutputStream bos = new BufferedOutputStream(
									fos, 2048);
							final byte[] buffer = new byte[2048];
							int count;
							while ((count = stream.read(buffer, 0,
									buffer.length)) != -1) {
								bos.write(buffer, 0, count);
							}

							bos.flush();
							bos.close();
						}
					}
					sendMessage("DONE");
					stream.closeEntry();
					entry = stream.getNextEntry();
				}
				stream.close();
				sendMessage("-----------------------------------------------");
			} catch (IOException e) {
				sendMessage("Exception occured: " + e.getMessage());
				e.printStackTrace();
			}
		};
	};

	private void sendMessage(String string) {
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("data", string);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	/**
	 * Example: with storage at /sdcard, package p, ID h and version 2, ROOT_FOLDER is
	 * /sdcard/Android/data/p/.h2 and AMENITIES is that path plus /amenities/.
	 */
	public ResourceProvider(final Context contextWrapper) {
		mContext = contextWrapper;
		packageName = getPackageName(mContext);
		ROOT_FOLDER = Environment.getExternalStorageDirectory()
				+ File.separator
				+ "Android/data/"
				+ packageName
				+ File.separator
				+ "."
				+ ZenbefenGlobal.HOTEL_APP_ID + ZenbefenGlobal.HOTEL_APP_VERSION;
		AMENITIES = Environment.getExternalStorageDirectory() + File.separator
				+ "Android/data/" + packageName + File.separator + "."
				+ ZenbefenGlobal.HOTEL_APP_ID + ZenbefenGlobal.HOTEL_APP_VERSION + "/amenities/";
		file = new File(ROOT_FOLDER);
		StaticContaints.getInstance().setFilePath("file:///" + ROOT_FOLDER);

		if (!file.exists()) {
			thread.start();
		}
	}

	/**
	 * The parameter is not read; the name comes from the static mContext set just before.
	 */
	private String getPackageName(Context contextWrapper) {
		packageName = mContext.getPackageName();
		return packageName;
	}

	/**
	 * Uses a fresh client closed in finally; returns null on a non-200 status, a missing entity,
	 * any exception, or data that does not decode.
	 */
	public Bitmap downloadImage(String url) {
		AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
		HttpGet getRequest = new HttpGet(url);
		Bitmap bitmap = null;
		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				return null;
			}

			final HttpEntity entity = response.getEntity();
			if (entity == null) {
				return null;
			}

			InputStream inputStream = null;
			try {
				inputStream = entity.getContent();
				bitmap = BitmapFactory.decodeStream(inputStream);
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}
				entity.consumeContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
			getRequest.abort();
			return null;
		} finally {
			if (client != null) {
				client.close();
			}
		}
		return bitmap;
	}

	/**
	 * imageURL is not read; the file is imageName below the root folder, so "/amenities/spa.png"
	 * is found where storeImageInSDcard saved it, in the amenities folder.
	 */
	public synchronized Bitmap checkImageInSdCard(String imageURL,
			String imageName, Context mContext) {
		Bitmap bitmap = null;

		// A bitmap is returned only when this file exists under the resource folder, read from it.
		File path = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "Android/data/" + packageName
				+ File.separator + "." + ZenbefenGlobal.HOTEL_APP_ID + ZenbefenGlobal.HOTEL_APP_VERSION
				+ File.separator + imageName);
		if (path.exists()) {
			bitmap = BitmapFactory.decodeFile(path.getPath());
		}
		return bitmap;
	}

	public String storeImageInSDcard(Bitmap bitmap, String imageName,
			Context mContext) {
		String containsDirectory = null;
		// Examples: "/amenities/spa.png" becomes "spa.png", one segment, saved in AMENITIES;
		// "menu/a.png" has two segments and is saved at ROOT_FOLDER/menu/a.png; any other single
		// name also goes to AMENITIES.
		if (imageName.contains("/amenities/")) {
			containsDirectory = imageName.replaceAll("/amenities/", "");
		} else {
			containsDirectory = imageName;
		}
		String[] splitStrings = containsDirectory.split("/");
		String storedPath = "";
		try {
			File fileWithinMyDir = null;
			if (splitStrings.length > 1) {
				// if there is a subfolder in the name, store the image in that
				// subfolder below ROOT_FOLDER
				fileWithinMyDir = new File(ROOT_FOLDER, containsDirectory);
			} else {
				fileWithinMyDir = new File(AMENITIES, splitStrings[0]);
			}
			// A name such as "../x.png" resolves above ROOT_FOLDER and is rejected; the
			// IOException is caught below, so the method returns an empty string.
			if (!isInsideFolder(new File(ROOT_FOLDER), fileWithinMyDir)) {
				throw new IOException("Image name points outside the resource folder: " + imageName);
			}
			fileWithinMyDir.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(fileWithinMyDir);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Always written as PNG whatever the name's extension; the quality value has no effect
			// for PNG.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] b = baos.toByteArray();
			fos.write(b);
			fos.close();

			storedPath = fileWithinMyDir.getAbsolutePath();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return storedPath;
	}

	/**
	 * Appending the separator means a sibling such as ".h2x" does not count as inside ".h2", and
	 * the base folder itself is not inside.
	 */
	private static boolean isInsideFolder(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.startsWith(basePath + File.separator);
	}
}
