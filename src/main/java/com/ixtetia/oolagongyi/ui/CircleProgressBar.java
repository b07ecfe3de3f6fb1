/*
 * Draws a circular progress ring: a full track circle, with a progress arc on top. startProgress
 * drives the arc from empty to the fraction stepNumber / maxStepNumber with a linear
 * ValueAnimator, redrawing on each frame. Starting again, stopping, resetting or detaching from
 * the window cancels the running animator first.
 */
package com.ixtetia.oolagongyi.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Countdown ring: startProgress sweeps the ring over the given time, split into maxStepNumber
 * steps.
 */
public class CircleProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Kept at 1 or more by setMaxStepNumber, so the division in startProgress can never be by
     * zero.
     */
    private int maxStepNumber = 1;
    private float progress;
    private ValueAnimator animator;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both strokes are 2 dp wide, converted to pixels by the display density.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        // The track is a translucent white beneath the solid white progress arc.
        trackPaint.setColor(Color.parseColor("#66FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    public void setMaxStepNumber(int maxStepNumber) {
        this.maxStepNumber = Math.max(1, maxStepNumber);
    }

    /**
     * Runs from 0 to stepNumber steps (of maxStepNumber) in durationMillis.
     */
    public void startProgress(int stepNumber, long durationMillis) {
        // Cancels any running animator, so two animations never write progress at the same time.
        stopProgress();
        // For example, stepNumber 3 of 5 animates to 0.6, which is a 216-degree arc. A stepNumber
        // above the maximum is capped at a full ring.
        animator = ValueAnimator.ofFloat(0f, Math.min(stepNumber, maxStepNumber) * 1f / maxStepNumber);
        // A negative duration is treated as 0.
        animator.setDuration(Math.max(0, durationMillis));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopProgress() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void reset() {
        stopProgress();
        // stopProgress alone keeps the arc where it stopped. reset also empties it.
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopProgress();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc bounds are inset by half the stroke width inside the padding, so the stroke is
        // not clipped at the view's edges.
        float half = progressPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // Starts at -90 degrees, which is 12 o'clock, and sweeps clockwise by progress times 360.
        canvas.drawArc(bounds, -90, 360 * progress, false, progressPaint);
    }
}
