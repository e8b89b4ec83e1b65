/*
 * Runs the patch download off the main thread, then on the main thread either releases the waiting
 * EMMThread or switches the dialog to its failure state. doInBackground sends a Range header when
 * bytes are already present, appends on a 206 answer, restarts on a 200, and publishes percentages
 * as it goes. It unpacks only when the task was not cancelled and the known total arrived. The
 * unpack first wipes the update directory, so only the newest patch's files remain.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.upgradeapp;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.sytavik.wbpalmstar.plugin.uexemm.dialog.AppUpgradeDialog;
import org.sytavik.wbpalmstar.plugin.uexemm.emm.EMMAgent;
import org.sytavik.wbpalmstar.plugin.uexemm.emm.EMMThread;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.EUExUtil;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.WWidgetDataPlugin;
import org.sytavik.wbpalmstar.plugin.uexemm.struct.EMMWidgetStatus;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.EMMUpgradeUtils;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.FileUtils;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.LogUtils;

/**
 * Downloads a widget patch with progress into the upgrade dialog. Params: the URL, or the URL, the
 * bytes already there and the full size (a resumed download asks for the rest with a Range).
 * The downloaded patch is unpacked into WidgetPatchUpdate.getUpdateDir and the waiting EMMThread
 * goes on; a failure shows "download again" in the dialog.
 */
public class WidgetPatchDownloadTask extends AsyncTask<Object, Integer, Boolean> {
	private final Context mContext;
	private final EMMWidgetStatus mStatus;
	private final EMMThread mEMMThread;
	private final AppUpgradeDialog mDialog;

	public WidgetPatchDownloadTask(Context context, EMMWidgetStatus status, EMMThread thread, AppUpgradeDialog dialog, WWidgetDataPlugin wData) {
		mContext = context;
		mStatus = status;
		mEMMThread = thread;
		mDialog = dialog;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		String url = (String) params[0];
		// With fewer than three params both counts are 0 and the download starts from scratch; the
		// casts need boxed Longs in params.
		long downloaded = params.length > 2 ? (Long) params[1] : 0;
		long total = params.length > 2 ? (Long) params[2] : 0;
		File file = EMMUpgradeUtils.getPatchFile(mContext, url);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (downloaded > 0) {
				conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
			}
			int code = conn.getResponseCode();
			// A 206 means the server honoured the Range, so new bytes are appended. A 200 means it
			// sent the whole file, so the count restarts and the file is overwritten.
			boolean append = code == HttpURLConnection.HTTP_PARTIAL;
			if (code != HttpURLConnection.HTTP_OK && !append) {
				return false;
			}
			if (!append) {
				downloaded = 0;
				// getContentLength is -1 when the length is unknown; total then stays
				// non-positive, no progress is published and the size check below is skipped.
				total = conn.getContentLength();
				EMMUpgradeUtils.saveTotalSize(mContext, url, total);
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, append);
			try {
				byte[] buf = new byte[4096];
				int n;
				while (!isCancelled() && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					downloaded += n;
					if (total > 0) {
						// Percent of the whole file, e.g. 300 of 1200 bytes gives 25; the long
						// multiply avoids int overflow on large files.
						publishProgress((int) (downloaded * 100 / total));
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// A cancel, or a file shorter than the known total, returns false without unpacking;
			// the partial file is not deleted.
			if (isCancelled() || (total > 0 && file.length() < total)) {
				return false;
			}
			unzip(file, WidgetPatchUpdate.getUpdateDir(mContext));
			// The archive is deleted only after a successful unpack; an unpack exception goes to
			// the catch and returns false.
			file.delete();
			return true;
		} catch (Exception e) {
			LogUtils.logError("patch download failed", e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void unzip(File zip, File dir) throws Exception {
		// Clears earlier unpacked files first, so a patch never mixes with leftovers of an older
		// one.
		FileUtils.deleteFile(dir);
		dir.mkdirs();
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry;
			byte[] buf = new byte[4096];
			while ((entry = in.getNextEntry()) != null) {
				File out = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				int n;
				// read returns -1 at the end of the current entry, not of the archive, so each
				// file gets only its own bytes.
				while ((n = in.read(buf)) != -1) {
					os.write(buf, 0, n);
				}
				os.close();
			}
		} finally {
			in.close();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (success) {
			mDialog.setProgress(100);
			mDialog.dismiss();
			// Clears the wait flag and notifies while holding the thread object's monitor, as
			// Object.notify requires; a thread waiting on that monitor then wakes.
			synchronized (mEMMThread) {
				mEMMThread.setIsWaitingForUpdate(false);
				mEMMThread.notify();
			}
		} else {
			AppUpgradeDialog.UpdateDialogUIConfig config = new AppUpgradeDialog.UpdateDialogUIConfig();
			config.msg = EUExUtil.getString("plugin_uexemm_download_error");
			// Boolean.valueOf gives true only for "true", so a missing flag counts as false.
			config.forceUpdate = Boolean.valueOf(mStatus.forceUpdate);
			config.pkgType = "patch";
			mDialog.updateDialogUI(2, config);
			// Drops the failed version's strategy id from every app that stored it.
			GrayRelease.freeGrayReleaseVersion(mContext, EMMAgent.s_rootWgt, mStatus);
		}
	}
}
