/*
 * Shows a short toast with a message, either at the default position or at a given gravity with
 * zero x and y offsets.
 */
package com.sytavik.wbpalmstar.widgetone.contact.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void onToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void onToast(Context context, String msg, int gravity) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
