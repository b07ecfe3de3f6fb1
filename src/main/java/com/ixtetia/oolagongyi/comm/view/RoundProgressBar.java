/*
 * Draws a circular progress ring: a full light-grey track circle with a dark-grey arc over it. The
 * arc starts at the top and sweeps clockwise in proportion to progress. setProgress only stores
 * the value and invalidates, and onDraw recomputes the bounds from the current size, padding and
 * stroke on every draw.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing a progress of 0 to 100.
 */
public class RoundProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp converted to pixels, e.g. 9px at density 3.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.DKGRAY);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progressPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the stroke's outer half inside the padded area rather
        // than clipped at the edge.
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // Sweep is 360 * progress / 100, e.g. 25 gives 90 degrees, from 12 o'clock to 3 o'clock;
        // the 100f keeps the division in floating point.
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, progressPaint);
    }
}
