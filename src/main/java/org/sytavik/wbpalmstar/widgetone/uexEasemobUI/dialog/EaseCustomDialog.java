/*
 * A Dialog subclass that swallows the back key, so it is never passed to the default handler; the
 * constructors pass their arguments to Dialog unchanged.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class EaseCustomDialog extends Dialog {

	public EaseCustomDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public EaseCustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public EaseCustomDialog(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the back key as handled, so Dialog's default back handling never
		// runs; all other keys go to Dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
