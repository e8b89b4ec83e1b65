/*
 * Draws a horizontal bar whose range is fixed to 0..100 and paints the current value with a
 * percent sign centred over it. Every setProgress call forces a redraw, so the text follows each
 * change.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar (0 to 100) with its percentage written in the middle.
 */
public class PercentageProgressBar extends ProgressBar {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PercentageProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
		mPaint.setColor(Color.BLACK);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Centres the text vertically: ascent is negative, so subtracting half of (descent +
		// ascent) moves the baseline below the middle by half the glyph height.
		float y = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
		canvas.drawText(getProgress() + "%", getWidth() / 2f, y, mPaint);
	}
}
