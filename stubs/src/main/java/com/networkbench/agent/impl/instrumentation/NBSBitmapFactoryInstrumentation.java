package com.networkbench.agent.impl.instrumentation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

/**
 * Replacement for the APM agent's instrumentation (not served by any registry): a pass-through
 * that makes the real call and records nothing.
 */
public class NBSBitmapFactoryInstrumentation {
	public static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
		return BitmapFactory.decodeStream(is, outPadding, opts);
	}
}
