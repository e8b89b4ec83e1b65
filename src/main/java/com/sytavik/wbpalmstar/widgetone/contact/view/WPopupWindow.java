/*
 * List popup that shows a list of strings through WPupopAdapter and forwards item clicks to the
 * caller's listener. It is one third of the screen wide and 100dp tall, with a partly transparent
 * black background. Outside touches do not dismiss it; instead its own touch listener closes it
 * when a touch is released above the list layout.
 */
package com.sytavik.wbpalmstar.widgetone.contact.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WPopupWindow extends PopupWindow {
    private Activity context;
    private View popupView;
    private ListView w_popup_listview;
    private WPupopAdapter mAdapter;
    private float density;
    private List<String> data;

    public WPopupWindow(Activity context, List<String> list, AdapterView.OnItemClickListener onclickListener) {
        this.context = context;
        this.data = list;
        popupView = LayoutInflater.from(context).inflate(EUExUtil.getResLayoutID("plugin_gartalix_contact_popup_list"), null);
        popupView.setAlpha(100);
        w_popup_listview = (ListView) popupView.findViewById(EUExUtil.getResIdID("w_listview"));
        mAdapter = new WPupopAdapter(context, data, EUExUtil.getResLayoutID("plugin_gartalix_contact_popup_item"));
        density = context.getResources().getDisplayMetrics().density;
        w_popup_listview.setAdapter(mAdapter);
        w_popup_listview.setOnItemClickListener(onclickListener);
        initPopupWindow();
    }

    @SuppressWarnings("deprecation")
    private void initPopupWindow() {
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(popupView);
        // Integer division: a 1080-pixel-wide screen gives a 360-pixel popup.
        setWidth(w / 3);
        setHeight(dip2px(100, density));
        setFocusable(true);
        // A non-null background drawable is set here, which is also the translucent black shown
        // behind the list.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        setBackgroundDrawable(dw);
        // Dismissal is left to the touch listener below rather than to touches outside the window.
        setOutsideTouchable(false);
        popupView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                int height = popupView.findViewById(EUExUtil.getResIdID("w_layout")).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // y is relative to popupView, so a release above the top of w_layout, in the
                    // popup's own blank area, closes it.
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches popupView itself.
                return true;
            }
        });

    }

    public static int dip2px(float dipValue, float scale) {
        return (int) (dipValue * scale + 0.5f);
    }
}
