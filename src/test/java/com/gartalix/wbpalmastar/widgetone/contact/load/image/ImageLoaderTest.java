/*
 * Tests ImageLoader and DownloadImgUtils against the local contact server. It covers setting an
 * avatar on a view with a disk copy left behind, downloading to a file or a bitmap, failure on a
 * missing photo, and a PNG whose body arrives in two parts with a pause between. Background
 * loading finishes only as the main looper runs, hence the polling in await.
 */
package com.gartalix.wbpalmastar.widgetone.contact.load.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sytavik.wbpalmstar.widgetone.contact.ContactTestBase;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Test;

import stubserver.StubServer;

/** Avatars from the contact server replacement: ImageLoader and DownloadImgUtils. */
public class ImageLoaderTest extends ContactTestBase {

	@Test
	public void loadImageSetsTheAvatar() throws Exception {
		String url = server.getBaseUrl() + "/photo/010001.png";
		final ImageView view = new ImageView(host);
		ImageLoader loader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		loader.loadImage(url, view, true);
		// Loading happens in the background, so this polls the main looper until the view holds a
		// drawable.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return view.getDrawable() != null;
			}
		});
		File[] cached = new File(host.getCacheDir(), "contact_images").listFiles();
		// Exactly one file in contact_images shows the download was saved to disk once.
		assertEquals(1, cached.length);
	}

	@Test
	public void downloadToAFileAndToABitmap() throws Exception {
		File file = new File(host.getCacheDir(), "photo.png");
		assertTrue(DownloadImgUtils.downloadImgByUrl(server.getBaseUrl() + "/photo/010002.png", file));
		byte[] served = StubServer.readAll(getClass().getResourceAsStream("/stubserver/photo.png"));
		// A byte-for-byte match shows the file is written without change.
		assertArrayEquals(served, StubServer.readAll(new FileInputStream(file)));
		Bitmap bitmap = DownloadImgUtils.downloadImgByUrl(server.getBaseUrl() + "/photo/010002.png", new ImageView(host));
		assertTrue(bitmap.getWidth() > 0);
		// A missing photo gives false for a file and null for a bitmap.
		assertFalse(DownloadImgUtils.downloadImgByUrl(server.getBaseUrl() + "/photo/none.png", new File(host.getCacheDir(), "x")));
		assertNull(DownloadImgUtils.downloadImgByUrl(server.getBaseUrl() + "/photo/none.png", new ImageView(host)));
	}

	@Test
	public void aPhotoThatArrivesInPartsStillDecodes() throws Exception {
		// Random pixels keep the PNG from compressing to a few bytes, so the body is well over the
		// 100 sent first; seed 1 makes it the same every run.
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(1);
		for (int x = 0; x < 120; x++) {
			for (int y = 0; y < 90; y++) {
				image.setRGB(x, y, random.nextInt());
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		final byte[] data = png.toByteArray();
		server.route("photo/big.png", new StubServer.Route() {
			public void handle(HttpExchange exchange, String body) throws IOException {
				// The full length is announced up front, so the client waits for the whole body.
				exchange.sendResponseHeaders(200, data.length);
				OutputStream out = exchange.getResponseBody();
				// 100 bytes, a 300 ms pause, then the rest: a decoder that stopped at the first
				// part would not get the width of 120 asserted below.
				out.write(data, 0, 100);
				out.flush();
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
				out.write(data, 100, data.length - 100);
				out.close();
			}
		});
		Bitmap bitmap = DownloadImgUtils.downloadImgByUrl(server.getBaseUrl() + "/photo/big.png", new ImageView(host));
		assertEquals(120, bitmap.getWidth());
	}
}
