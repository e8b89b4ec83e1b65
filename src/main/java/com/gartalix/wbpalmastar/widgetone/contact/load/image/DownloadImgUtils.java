/*
 * Downloads an image over HTTP through the NBS-instrumented connection. It either copies the raw
 * bytes into a file or decodes them into a Bitmap. Both methods catch every exception, print its
 * stack trace and signal failure only through the return value. Both close their streams in
 * finally blocks and ignore any close errors.
 */
package com.gartalix.wbpalmastar.widgetone.contact.load.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImgUtils {

	public static boolean downloadImgByUrl(String urlStr, File file) {
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation
					.openConnection(url.openConnection());
			is = conn.getInputStream();
			fos = new FileOutputStream(file);
			// Copies in 512-byte chunks until read returns -1 at end of stream, so a true result
			// means the whole body reached the file and was flushed.
			byte[] buf = new byte[512];
			int len = 0;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}
		return false;
	}

	public static Bitmap downloadImgByUrl(String urlStr, ImageView imageview) {
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation
					.openConnection(url.openConnection());
			is = new BufferedInputStream(conn.getInputStream());
			// Marking with the largest possible limit keeps every byte that the bounds pass reads
			// buffered. The later reset can then rewind to the start however large the image is.
			is.mark(Integer.MAX_VALUE);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			NBSBitmapFactoryInstrumentation.decodeStream(is, null, opts);
			// rewind the stream and decode the actual pixels
			is.reset();
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is,
					null, opts);
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
		return null;
	}
}
