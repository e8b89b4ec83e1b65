/*
 * Bottom-style popup that offers to call or save a contact's phone number, or to cancel. The
 * caller supplies the call and save click listeners, while cancel is handled here by dismissing.
 * Views and styles are looked up by name through EUExUtil. Showing the popup dims the host
 * activity's window, and dismissing it restores full opacity.
 */
package com.sytavik.wbpalmstar.widgetone.contact.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.sytavik.wbpalmstar.widgetone.contact.bean.OrganizeBean;

import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AddressBookPopup extends PopupWindow implements View.OnClickListener {
    private LayoutInflater inflater;
    private Activity context;
    private View popupView;
    OrganizeBean orgBean;

    TextView plugin_gartalix_contact_addr_popup_phone, plugin_gartalix_contact_save_addr, plugin_gartalix_contact_addr_cancel;

    float density;

    public AddressBookPopup(Activity context, OrganizeBean org, View.OnClickListener onclickListener, View.OnClickListener SavelListner) {
        this.context = context;
        this.orgBean = org;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the popup's own width and height, set in initPopupWindow,
        // decide its size.
        popupView = inflater.inflate(EUExUtil.getResLayoutID("plugin_gartalix_contact_addrbook_popup"), null);
        plugin_gartalix_contact_addr_popup_phone = (TextView) popupView.findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_addr_popup_phone"));
        plugin_gartalix_contact_save_addr = (TextView) popupView.findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_save_addr"));
        plugin_gartalix_contact_addr_cancel = (TextView) popupView.findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_addr_cancel"));

        plugin_gartalix_contact_addr_popup_phone.setOnClickListener(onclickListener);
        String num = org.getNumber();
		String s;
		// Groups the number as 3, 4 and the rest: 13800138000 becomes 138  0013  8000, 1380013
		// becomes 138  0013, and 138 stays as is.
		if (num.length() <= 3) {
			s = num;
		}else if (num.length() > 3 && num.length() <= 7) {
			s = num.substring(0, 3)+"  "+num.substring(3, num.length());
		}else {
			s = num.substring(0, 3)+"  "+num.substring(3, 7)+"  "+num.substring(7, num.length());
		}
        // With the 11-digit example the label reads 呼叫  +86  138  0013  8000.
        plugin_gartalix_contact_addr_popup_phone.setText("呼叫  +86  "+s);
        plugin_gartalix_contact_save_addr.setOnClickListener(SavelListner);
        plugin_gartalix_contact_addr_cancel.setOnClickListener(this);

        // The density must be read before initPopupWindow, which uses it for the dip sizes.
        density = context.getResources().getDisplayMetrics().density;
        initPopupWindow();
    }

    @SuppressWarnings("deprecation")
    private void initPopupWindow() {
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(popupView);
        // Leaves a 20dp total margin: on a 1080-pixel-wide screen at density 3 the popup is 1080 -
        // 60 = 1020 pixels wide.
        setWidth(w - dip2px(20, density));
        setHeight(dip2px(160, density));
        setFocusable(true);
        setAnimationStyle(EUExUtil.getResStyleID("plugin_gartalix_contact_pop"));
        // A fully transparent drawable, so the popup's background comes from the inflated layout
        // alone.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        setBackgroundDrawable(dw);
        // Together with focusability, this lets a touch outside the popup dismiss it.
        setOutsideTouchable(true);
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                int height = popupView.findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_addr_main"))
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                // Returning false leaves the touch unconsumed, so the child views still receive
                // their clicks.
                return false;
            }
        });

    }

    public static int dip2px(float dipValue, float scale) {
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only the cancel view is wired to this listener, and it simply closes the popup.
        if (v.getId() == EUExUtil.getResIdID("plugin_gartalix_contact_addr_cancel")) {
            dismiss();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Halving the host window's alpha dims the activity behind the popup while it is shown.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.5f;
        context.getWindow().setAttributes(lp);
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Restores the host window to full opacity after the popup closes.
        lp.alpha = 1f;
        context.getWindow().setAttributes(lp);
    }
}
