/*
 * Draws a right-pointing open chevron as a stroked, round-capped path inside the padded content
 * area. Its points and stroke width are recomputed on every draw from the current size.
 */
package com.ixtetia.oolagongyi.comm.view.back;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A small "more" arrow (a chevron pointing right) drawn in the view's bounds.
 */
public class BackView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public BackView(Context context) {
        this(context, null);
    }

    public BackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF999999);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Stroke is an eighth of the smaller content side, never under 1px: 24x24 with no padding
        // gives 3px.
        paint.setStrokeWidth(Math.max(1f, Math.min(w, h) / 8f));
        float left = getPaddingLeft() + w / 4f;
        path.reset();
        // The path stays open, so only the two arms are stroked. For a 24x24 view it runs (6,3) to
        // (18,12) to (6,21).
        path.moveTo(left, getPaddingTop() + h / 8f);
        path.lineTo(getPaddingLeft() + w * 3f / 4f, getPaddingTop() + h / 2f);
        path.lineTo(left, getPaddingTop() + h * 7f / 8f);
        canvas.drawPath(path, paint);
    }
}
