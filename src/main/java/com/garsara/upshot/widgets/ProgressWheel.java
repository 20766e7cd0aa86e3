/*
 * Draws a grey full ring and a white arc over it within a square of the view's smaller side, plus
 * centred text. In progress mode the arc runs clockwise from the top for the given degrees; in
 * spinning mode onDraw advances the arc and posts its own next redraw until setProgress clears the
 * flag.
 */
package com.garsara.upshot.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress view: an arc of the given degrees with a text in its middle, or a turning
 * arc while spinning.
 */
public class ProgressWheel extends View {

    /**
     * Spinning draws a 60° arc and moves it 10° every 16 ms, so one turn takes 36 frames, about
     * 0.58 s.
     */
    private static final int SPIN_ARC = 60;
    private static final int SPIN_STEP = 10;
    private static final int SPIN_DELAY = 16;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    /** 0..360 degrees. */
    private int progress;
    private String text = "";
    private boolean spinning;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths and text size are in dp, scaled by density: a 4 dp stroke is 8 px at
        // density 2.
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(4 * density);
        rimPaint.setColor(Color.DKGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(4 * density);
        barPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows degrees of the circle filled; stops spinning. */
    public void setProgress(int degrees) {
        spinning = false;
        progress = degrees;
        postInvalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        postInvalidate();
    }

    /** Turns an arc round until the next setProgress. */
    public void startSpinning() {
        spinning = true;
        progress = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are inset by the stroke width so the stroke, centred on the oval's edge, is
        // not clipped at the view's edge.
        float inset = rimPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (spinning) {
            canvas.drawArc(bounds, progress - 90, SPIN_ARC, false, barPaint);
            progress = (progress + SPIN_STEP) % 360;
            postInvalidateDelayed(SPIN_DELAY);
        } else {
            canvas.drawArc(bounds, -90, progress, false, barPaint);
        }
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // to centre the text vertically.
        canvas.drawText(text, bounds.centerX(), bounds.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
