/*
 * Handles the exit button of the network-error dialog by closing it, then either killing the whole
 * process or finishing only the current widget.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.dialog;

import android.content.DialogInterface;

import org.sytavik.wbpalmstar.plugin.uexemm.emm.EMMAgent;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.EUExUtil;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.WWidgetDataPlugin;

//退出按钮的监听
class EmmDialogPositiveListener implements DialogInterface.OnClickListener {
    private final WWidgetDataPlugin wData;

    EmmDialogPositiveListener(WWidgetDataPlugin wData) {
        this.wData = wData;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        // Type 0 is the main app, so the process is killed. Any other type asks EMMAgent to finish
        // the widget with this app id.
        if (wData.m_wgtType == 0) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            EMMAgent.getInstance().finishWidget(EUExUtil.getString("plugin_uexemm_network_error_title"), wData.m_appId);
        }
    }
}
