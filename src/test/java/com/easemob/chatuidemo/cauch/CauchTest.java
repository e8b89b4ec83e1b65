/*
 * Tests of the image and string caches against a local server. SDCardTools downloads a photo,
 * samples it to the 100 px asked for, saves it under the app's external cache and reads it back
 * once the server is gone; with no storage nothing is saved. FileCache and FileManager paths
 * follow the storage state, and LruCauchStr moves an evicted string into its soft cache.
 */
package com.easemob.chatuidemo.cauch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.ServerTestBase;

/** The file and memory caches, and the avatar images read from storage or downloaded. */
public class CauchTest extends ServerTestBase {

	@Test
	public void sdCardToolsDownloadsSamplesSavesThenReadsFromStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String url = server.getBaseUrl() + "/photo/010001.png";
		SDCardTools tools = new SDCardTools();
		tools.setDirectory(context, "image");
		Bitmap bitmap = tools.loadBitmap(url);
		// the 200x200 photo sampled down to the 100x100 asked for
		assertEquals(100, bitmap.getWidth());
		File file = new File(tools.getPath(), "010001.png");
		assertTrue(file.exists());
		assertTrue(tools.getPath().endsWith("/Android/data/" + context.getPackageName() + "/cache/image"));
		// With the server stopped, the next load can only come from the saved file; a photo that
		// was never fetched gives null.
		server.stop();
		assertEquals(100, tools.loadBitmap(url).getWidth());
		assertNull(tools.loadBitmap(server.getBaseUrl() + "/photo/010002.png"));
	}

	@Test
	public void withoutStorageTheDownloadIsNotSaved() {
		// With storage removed the download still decodes, but no file may appear.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		SDCardTools tools = new SDCardTools();
		Bitmap bitmap = tools.loadBitmap(server.getBaseUrl() + "/photo/010003.png");
		assertEquals(100, bitmap.getHeight());
		assertFalse(new File(tools.getPath(), "010003.png").exists());
		assertNull(tools.loadBitmap(server.getBaseUrl() + "/photo/none.png"));
	}

	@Test
	public void fileCachePathsFollowTheStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String url = "http://127.0.0.1/a.png";
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.geniuseoe2012/files/";
		// The file is named by the URL's hashCode in decimal, and asking for the path also creates
		// the directory.
		assertEquals(dir + url.hashCode(), new FileCache(context).getSavePath(url));
		assertTrue(new File(dir).isDirectory());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Without external storage the path moves to the app's data directory.
		assertEquals(Environment.getDataDirectory().getAbsolutePath() + "/data/com.geniuseoe2012/files/",
				FileManager.getSaveFilePath(context));
	}

	@Test
	public void lruCauchStrKeepsAnEvictedStringInSoftCache() {
		// Puts 31 entries, key0 to key30; key0 is evicted while key1 is not, so the cache keeps at
		// least the last 30.
		for (int i = 0; i <= 30; i++) {
			LruCauchStr.lruCauch.put("key" + i, "value" + i);
		}
		assertNull(LruCauchStr.lruCauch.get("key0"));
		assertEquals("value0", LruCauchStr.softCache.get("key0").get());
		assertEquals("value30", LruCauchStr.lruCauch.get("key30"));
		// key1 was never evicted, so it is absent from the soft cache; only evicted entries go
		// there.
		assertFalse(LruCauchStr.softCache.containsKey("key1"));
	}
}
