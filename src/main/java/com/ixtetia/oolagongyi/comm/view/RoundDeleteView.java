/*
 * Draws a close glyph: an optional filled circle centred in the view, with an X of two
 * round-capped diagonal lines over it. Each setter changes a shared paint or field and calls
 * invalidate, and onDraw reads them all on the next draw, so the setters can be called in any
 * order.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A round close button: a circle in the background colour with a white cross.
 */
public class RoundDeleteView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint plusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int plusPadding;
    private boolean drawCircle = true;

    public RoundDeleteView(Context context) {
        this(context, null);
    }

    public RoundDeleteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(0x66000000);
        plusPaint.setColor(0xFFFFFFFF);
        plusPaint.setStrokeCap(Paint.Cap.ROUND);
        plusPaint.setStrokeWidth(4f);
    }

    /**
     * Recolours only the circle paint and does not call super, so the view's own background is
     * left unset; with setDrawCircle(false) the colour has no visible effect.
     */
    @Override
    public void setBackgroundColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    /**
     * Stroke width of the cross, in pixels.
     */
    public void setPlusWidth(int width) {
        plusPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Distance between the cross and the edge of the circle, in pixels.
     */
    public void setPlusPadding(int padding) {
        plusPadding = padding;
        invalidate();
    }

    public void setDrawCircle(boolean drawCircle) {
        this.drawCircle = drawCircle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the smaller side, so a 60x40 view gets radius 20, centred at (30, 20).
        float radius = Math.min(cx, cy);
        if (drawCircle) canvas.drawCircle(cx, cy, radius, circlePaint);
        // 0.7071 is 1/√2, so each arm end lies on a circle of radius (radius - plusPadding): for
        // radius 20 and padding 4, arm is about 11.3 and one line runs from about (8.7, 8.7) to
        // (31.3, 31.3) in a 40x40 view. The round caps reach half the stroke width past these
        // ends.
        float arm = (radius - plusPadding) * 0.7071f;
        canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, plusPaint);
        canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, plusPaint);
    }
}
