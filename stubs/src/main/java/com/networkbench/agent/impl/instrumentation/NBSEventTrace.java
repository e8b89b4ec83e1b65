package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;

/**
 * Replacement for the APM agent's instrumentation (not served by any registry): a pass-through
 * that makes the real call and records nothing.
 */
public class NBSEventTrace {
	public static void onClickEvent(View view) {
	}

	public static void onTouchEvent(View view, MotionEvent event) {
	}
}
