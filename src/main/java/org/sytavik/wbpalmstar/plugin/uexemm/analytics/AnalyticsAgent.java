/*
 * Keeps the two running analytics threads in static fields and hands out the stored error log
 * once. getError reads the file whole, deletes it and returns its text, so the next call gets ""
 * until a new log is written.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.analytics;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;

/**
 * The analytics threads of the app, and the error log that waits to be reported.
 */
public class AnalyticsAgent {
	/** The file of the app's error log (files/emm_error.log) that the next start-up report sends. */
	public static final String ERROR_FILE = "emm_error.log";

	public static AnalyticsThread analyticsThread;
	public static SubWidgetAnalyticsThread subWidgetReportThread;

	/**
	 * The error log not yet reported ("" when there is none); it counts as reported once read.
	 */
	public static synchronized String getError(Context context) {
		File file = new File(context.getFilesDir(), ERROR_FILE);
		if (!file.exists()) {
			return "";
		}
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int n;
			// read may return fewer bytes than asked, so the loop goes on until the buffer is full
			// or the stream ends; only the off bytes read are decoded.
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			in.close();
			file.delete();
			return new String(data, 0, off, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
