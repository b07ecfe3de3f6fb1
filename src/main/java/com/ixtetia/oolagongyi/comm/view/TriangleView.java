/*
 * Fills a triangle whose top edge spans the full width and whose tip sits at the bottom centre, in
 * a default colour that setPaintColor replaces before redrawing.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A filled triangle pointing down across the view's width, used as the arrow of tip bubbles.
 */
public class TriangleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFF79900);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt on every draw from the current size, so a resize needs no extra
        // handling; without reset, outlines would pile up.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(getWidth(), 0);
        // For a 20x10 view the corners are (0,0), (20,0) and (10,10); padding is ignored.
        path.lineTo(getWidth() / 2f, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
