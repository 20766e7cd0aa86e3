/*
 * Fills the bar from the left in proportion to recorded milliseconds, with 30000 ms as the full
 * width, then paints the selection span in red over that fill.
 */
package com.garsara.upshot.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The capture screen's bar: the recorded length against the 30 s cap, with an optional
 * selection (the clip marked for deletion) drawn over it.
 */
public class RecordProgressBar extends View {
	private static final int MAX_MS = 30000;

	private final Paint progressPaint = new Paint();
	private final Paint selectionPaint = new Paint();
	private int progress;
	private int selectionStart;
	private int selectionWidth;

	public RecordProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressPaint.setColor(Color.parseColor("#2EC4B6"));
		selectionPaint.setColor(Color.parseColor("#E71D36"));
	}

	public void setProgress(int ms) {
		// Values above 30000 are clamped so the fill never passes the right edge; getProgress
		// returns the clamped value.
		progress = Math.min(ms, MAX_MS);
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setSelection(int startMs, int widthMs) {
		selectionStart = startMs;
		selectionWidth = widthMs;
		invalidate();
	}

	public void clearSelection() {
		setSelection(0, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: a 600 px wide bar gives 0.02 px per ms, so 15000 ms fills 300 px.
		float scale = (float) getWidth() / MAX_MS;
		canvas.drawRect(0, 0, progress * scale, getHeight(), progressPaint);
		// A zero width, as clearSelection sets, draws no selection.
		if (selectionWidth > 0) {
			canvas.drawRect(selectionStart * scale, 0, (selectionStart + selectionWidth) * scale, getHeight(), selectionPaint);
		}
	}
}
