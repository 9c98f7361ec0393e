/*
 * Draws a progress ring as a View. Each setter stores a value (progress, ring colour, stroke
 * width, text colour or the text flag) and calls invalidate. onDraw then reads those values to
 * draw an arc inside the largest centred square of the view, and adds the percentage label when
 * the flag is on.
 */
package com.talnorel.jongnhams.view.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top to the percentage set with setProgress, with the
 * percentage written in the middle when showProgressText(true) was called.
 */
public class CircularProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    private int progress;
    private boolean showText;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(10);
        ringPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
    }

    /**
     * Percentage from 0 to 100; values outside are clamped.
     */
    public void setProgress(int progress) {
        // Clamping keeps the sweep between 0 and 360 degrees; for example, 150 becomes 100 and -5
        // becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    /**
     * Ring thickness in pixels.
     */
    public void setProgressWidth(int width) {
        ringPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void showProgressText(boolean show) {
        showText = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half of the stroke lies outside the arc's path, so the bounds are inset by that half to
        // keep the ring inside the view; a width of 10 gives an inset of 5.
        float inset = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        // For a 200x100 view with width 10, size is 100, left is 55 and top is 5, so the bounds
        // run from 55 to 145 across and from 5 to 95 down.
        ringBounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        // The arc starts at -90 degrees, which is the top, and sweeps clockwise; progress 25 gives
        // a 90-degree sweep.
        canvas.drawArc(ringBounds, -90, 360f * progress / 100, false, ringPaint);

        if (showText) {
            // The text height is a quarter of the ring's square, so the label scales with the
            // view.
            textPaint.setTextSize(size / 4);
            // Ascent is negative and descent positive, so subtracting their average from the
            // middle centres the glyphs vertically.
            float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(progress + "%", getWidth() / 2f, baseline, textPaint);
        }
    }
}
