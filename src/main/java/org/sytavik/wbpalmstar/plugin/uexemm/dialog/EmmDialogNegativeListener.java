/*
 * Handles the second button of the force-connected failure dialog. It always closes the dialog.
 * For a nonzero error type it also starts a fresh start-up report thread with the stored context,
 * handler, widget data and auto-report flag.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.dialog;

import android.content.Context;
import android.content.DialogInterface;

import org.sytavik.wbpalmstar.plugin.uexemm.EUExEMM;
import org.sytavik.wbpalmstar.plugin.uexemm.emm.EMMThread;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.WWidgetDataPlugin;

//重试/继续按钮的监听
class EmmDialogNegativeListener implements DialogInterface.OnClickListener {
    private final int errorType;

    private final Context context;

    private final EUExEMM.EMMHandler handler;

    private final WWidgetDataPlugin wData;

    private final boolean isAutoReport;

    EmmDialogNegativeListener(int errorType, Context context, EUExEMM.EMMHandler handler, WWidgetDataPlugin wData,
            boolean isAutoReport) {
        this.errorType = errorType;
        this.context = context;
        this.handler = handler;
        this.wData = wData;
        this.isAutoReport = isAutoReport;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        //errorType 为 0 时“继续”：不带启动上报继续；否则“重试”：重新启动上报
        if (errorType != 0) {
            // The thread is started directly, so it is in no EUExEMM thread list and clean() does
            // not stop it.
            EMMThread.widgetStartupThread(context, handler, wData, 0, isAutoReport).start();
        }
    }
}
