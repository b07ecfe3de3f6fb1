/*
 * Draws a filled triangle in the accent colour over the normal text view drawing, with its base
 * along one edge and its tip pointing toward the side named by the stored gravity. setGravity
 * records the value, initPaint falls back to LEFT, and onDraw rebuilds the path from the measured
 * size on each draw.
 */
package com.ixtetia.oolagongyi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;

/**
 * 三角形图标
 */
public class IconSquareView extends AppCompatTextView {
    private Paint paint = new Paint();
    /**
     * Field initializers run after the superclass constructor, so this field has none and keeps any
     * setGravity call made during super(...); initPaint falls back to LEFT when none was made.
     */
    private int gravity;

    public IconSquareView(Context context) {
        super(context);
        initPaint();
    }

    public IconSquareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();

    }

    public IconSquareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // A value of 0 here means setGravity was not called during the superclass constructor.
        if (gravity == 0) gravity = Gravity.LEFT;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ResourceUtils.getColor(R.color.colorAccent));
        paint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        double side = width > height ? height : width;
        double radius = side / 2.0;
        // distance is the height of an equilateral triangle with side length side, side·√3/2.
        // Example: a 40 by 40 view gives side 40, radius 20, distance about 34.6.
        double distance = Math.sqrt(Math.pow(side, 2) - Math.pow(radius, 2));
        Point p1 = new Point();
        Point p2 = new Point();
        Point p3 = new Point();
        switch (gravity) {
            // LEFT puts the base on the right edge and the tip at (width - distance, radius),
            // about (5, 20) for a 40 by 40 view, so the triangle points left; the other cases
            // mirror this.
            case Gravity.LEFT:
                p1.x = (int) (width - distance);
                p1.y = (int) radius;
                p2.x = width;
                p2.y = 0;
                p3.x = width;
                p3.y = height;
                break;
            case Gravity.TOP:
                p1.x = (int) radius;
                p1.y = (int) (height - distance);
                p2.x = 0;
                p2.y = height;
                p3.x = width;
                p3.y = height;
                break;
            case Gravity.RIGHT:
                p1.x = (int) distance;
                p1.y = (int) radius;
                p2.x = 0;
                p2.y = 0;
                p3.x = 0;
                p3.y = height;
                break;
            case Gravity.BOTTOM:
                p1.x = (int) radius;
                p1.y = (int) distance;
                p2.x = 0;
                p2.y = 0;
                p3.x = width;
                p3.y = 0;
                break;

            // Only the four plain constants match; combined values such as LEFT | CENTER_VERTICAL
            // land here, all three points stay at (0, 0) and the path covers no area.
            default:
                break;
        }

        Path path = new Path();
        path.moveTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        path.lineTo(p1.x, p1.y);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        // super.setGravity still aligns the text; the raw value is kept for onDraw.
        this.gravity = gravity;
    }
}
