/*
 * Locates the patch directory under the app's files dir and reports whether it is empty.
 * updateWidget starts a patch download by posting to the main looper, where the upgrade dialog is
 * created, shown and handed the download. It returns at once without waiting for the post to run.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.upgradeapp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import org.sytavik.wbpalmstar.plugin.uexemm.EUExEMM;
import org.sytavik.wbpalmstar.plugin.uexemm.dialog.AppUpgradeDialog;
import org.sytavik.wbpalmstar.plugin.uexemm.emm.EMMThread;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.WWidgetDataPlugin;
import org.sytavik.wbpalmstar.plugin.uexemm.struct.EMMWidgetStatus;

/**
 * A widget patch: its files are unpacked into files/widgetUpdate, where the engine takes them on
 * its next start.
 */
public class WidgetPatchUpdate {

	public static File getUpdateDir(Context context) {
		return new File(context.getFilesDir(), "widgetUpdate");
	}

	/**
	 * False when files of an earlier patch are still waiting (the engine did not take them, so it
	 * may not support patches); the new patch replaces them.
	 */
	public static boolean checkWidgetUpdateFiles(Context context) {
		String[] left = getUpdateDir(context).list();
		// A missing directory gives list() == null and counts as empty, as does a directory with
		// no entries.
		return left == null || left.length == 0;
	}

	/**
	 * Shows the upgrade dialog and downloads the patch into it (on the main thread); the thread
	 * waits until the dialog lets it go.
	 */
	public static void updateWidget(final Context context, final EMMWidgetStatus status, final EMMThread thread, EUExEMM.EMMHandler handler,
			final WWidgetDataPlugin wData) {
		// Posted because dialogs must be created and shown on the UI thread, while callers may run
		// on a worker thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AppUpgradeDialog dialog = new AppUpgradeDialog(context);
				dialog.show();
				dialog.downloadPatchPkg(context, status, wData, thread, dialog);
			}
		});
	}
}
