/*
 * Works out where the patch zip for a URL is kept in the app's files directory, and whether an
 * earlier download of it can resume. It decides this by comparing the file's length with the full
 * size saved under the URL in a private SharedPreferences file. saveTotalSize has to run before
 * isContinue can report a resumable download, because a size that was never saved reads as 0,
 * which means start over.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.utils;

import android.content.Context;

import java.io.File;

import org.sytavik.wbpalmstar.plugin.uexemm.encryption.MD5Encryption;

/**
 * Where a patch downloads to, and whether a partial download of it can be resumed.
 */
public class EMMUpgradeUtils {
	/**
	 * Shared by saveTotalSize and isContinue; the keys are the URLs themselves.
	 */
	private static final String SP_NAME = "emm_patch_download";

	public static class UpdateInfo {
		public boolean isContinue;
		public long downloaded;
		public long totalSize;
	}

	/** The file a patch of that URL downloads to. */
	public static File getPatchFile(Context context, String url) {
		// The MD5 of the URL names the file, so the same URL always maps to the same file across
		// calls and restarts.
		return new File(context.getFilesDir(), "patch_" + MD5Encryption.getMD5Code(url) + ".zip");
	}

	/** Keeps the full size of the patch of that URL, once the server has told it. */
	public static void saveTotalSize(Context context, String url, long totalSize) {
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(url, totalSize).commit();
	}

	/**
	 * Fills info: a download of that URL is continued when part of its file is there and less
	 * than the full size it had.
	 */
	public static boolean isContinue(Context context, String url, UpdateInfo info) {
		File file = getPatchFile(context, url);
		long total = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(url, 0);
		// Example: saved total 1000 and file length 400 gives true, with downloaded 400; a file of
		// 1000 is complete and an empty file has nothing to resume, so both give false with both
		// counts 0.
		info.isContinue = file.exists() && total > 0 && file.length() > 0 && file.length() < total;
		info.downloaded = info.isContinue ? file.length() : 0;
		info.totalSize = info.isContinue ? total : 0;
		return info.isContinue;
	}
}
