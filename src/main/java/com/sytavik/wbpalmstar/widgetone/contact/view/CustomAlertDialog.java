/*
 * Shows a one-button prompt. Builder collects the title, message, button text and listener.
 * create() inflates the plug-in's layout into a dialog of its own style, fills the three views and
 * wires the button. Resources are looked up by name at create time, so the layout must contain the
 * title, message and negative ids.
 */
package com.sytavik.wbpalmstar.widgetone.contact.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

/**
 * A prompt in the plug-in's own look: a title, a message and one button, built through Builder.
 */
public class CustomAlertDialog extends Dialog {

	public CustomAlertDialog(Context context) {
		super(context, EUExUtil.getResStyleID("plugin_gartalix_contact_dialog"));
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String negativeText;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * The button calls the listener with BUTTON_NEGATIVE.
		 */
		public CustomAlertDialog create() {
			// One Builder can create several dialogs; each takes the values set so far.
			final CustomAlertDialog dialog = new CustomAlertDialog(context);
			// The content view must be set before findViewById, which searches the inflated
			// layout.
			dialog.setContentView(EUExUtil.getResLayoutID("plugin_gartalix_contact_alert_dialog"));
			((TextView) dialog.findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_dialog_title"))).setText(title);
			((TextView) dialog.findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_dialog_message"))).setText(message);
			Button negative = (Button) dialog.findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_dialog_negative"));
			negative.setText(negativeText);
			// The click only calls the listener; the dialog stays open unless the listener
			// dismisses it.
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			return dialog;
		}
	}
}
