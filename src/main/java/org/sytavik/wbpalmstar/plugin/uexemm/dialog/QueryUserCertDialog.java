/*
 * Builds its layout and views by resource name when it is created. Pressing the query button
 * passes the trimmed text of the code field to the listener. The listener is read at click time,
 * so it may be set before or after show, and a click with no listener does nothing.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import org.sytavik.wbpalmstar.plugin.uexemm.engine.EUExUtil;

/**
 * Asks for the check code of the user's certificate; the query button hands it to the listener.
 */
public class QueryUserCertDialog extends Dialog {
	private OnDialogButtonClickListener mListener;

	public interface OnDialogButtonClickListener {
		void onDialogButtonClick(View v, String checkCode);
	}

	public QueryUserCertDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(EUExUtil.getResLayoutID("plugin_uexemm_query_user_cert_dialog"));
		// Final so the click handler below can read the field's text when the button is pressed.
		final EditText code = (EditText) findViewById(EUExUtil.getResIdID("plugin_uexemm_query_user_cert_code"));
		findViewById(EUExUtil.getResIdID("plugin_uexemm_query_ueser_cert_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (mListener != null) {
					mListener.onDialogButtonClick(v, code.getText().toString().trim());
				}
			}
		});
	}

	public void setOnDialogButtonClickListener(OnDialogButtonClickListener listener) {
		mListener = listener;
	}
}
