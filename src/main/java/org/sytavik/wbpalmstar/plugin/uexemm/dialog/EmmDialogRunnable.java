/*
 * Builds and shows the non-cancelable network-error dialog. The button labels depend on the widget
 * type and error type. The exit button goes to EmmDialogPositiveListener, and the other button
 * goes to EmmDialogNegativeListener with the same error type, handler and auto-report flag. run
 * must execute on a thread with a Looper, normally the UI thread, because it shows a dialog.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.dialog;

import android.app.AlertDialog;
import android.content.Context;

import org.sytavik.wbpalmstar.plugin.uexemm.EUExEMM;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.EUExUtil;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.WWidgetDataPlugin;

class EmmDialogRunnable implements Runnable {
    private final Context context;

    private final int errorType;

    private final EUExEMM.EMMHandler handler;

    private final String errMsg;

    final private WWidgetDataPlugin wData;

    private final boolean isAutoReport;

    EmmDialogRunnable(WWidgetDataPlugin wData, int errorType, Context c, String errMsg, EUExEMM.EMMHandler handler, boolean isAutoReport) {
        this.wData = wData;
        this.errorType = errorType;
        this.context = c;
        this.errMsg = errMsg;
        this.handler = handler;
        this.isAutoReport = isAutoReport;
    }

    @Override
    public void run() {
        // Widget type 0 is the main app and gets the full exit label; any other type gets the
        // sub-app label.
        String posBtnStr = null;
        //如果是主应用
        if (wData.m_wgtType == 0) {
            posBtnStr = EUExUtil.getString("plugin_uexemm_exit_app");
        } else {
            //如果是子应用显示的“直接退出”按钮
            posBtnStr = EUExUtil.getString("plugin_uexemm_exit_sub_app");
        }
        // Only errorType 0 offers continue; every other value offers retry.
        String negbtnStr = null;
        //errorType 为 0 时显示“继续”按钮，否则显示“重试”按钮
        if (errorType == 0) {
            negbtnStr = EUExUtil.getString("plugin_uexemm_continue");
        } else {
            negbtnStr = EUExUtil.getString("plugin_uexemm_retry");
        }
        // setCancelable(false) leaves the user only the two buttons, each of which dismisses or
        // acts on the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Add the buttons
        builder.setMessage(errMsg).setTitle(EUExUtil.getString("plugin_uexemm_network_error_title")).setCancelable(false).setPositiveButton(posBtnStr, new EmmDialogPositiveListener(wData)).setNegativeButton(negbtnStr, new EmmDialogNegativeListener(errorType, context, handler, wData, isAutoReport)).show();
    }
}
