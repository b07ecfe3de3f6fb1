/*
 * Paints a white background and the center image decoded from resources, placed in the middle of
 * the area. After showBorder() it also draws a rectangle border inset inside the bounds.
 * onBoundsChange() stores the size that draw() centers against. The same Paint draws both the
 * image and the border, so showBorder() switches it to stroke style before requesting a redraw.
 */
package com.ixtetia.oolagongyi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.R;

public class CenterBitmapDrawable extends Drawable {
    /**
     * 中心轮廓的大小
     */
    int bitmapWidth, bitmapHeight;
    int viewWidth, viewHeight;

    /**
     * 中心轮廓
     */
    Bitmap centerBitmap;

    Paint paint;
    boolean strokeEnabled = false;
    int strokeWidth = 1;

    //构造函数用于传入参数
    public CenterBitmapDrawable(Context ctx) {
        centerBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.center);
        bitmapWidth = centerBitmap.getWidth();
        bitmapHeight = centerBitmap.getHeight();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void showBorder(int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(1);
        strokeEnabled = true;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        // Integer halves clamped at 0: a 100-pixel-wide area with a 40-pixel-wide image gives left
        // 30, and an image wider than the area starts at 0.
        int top = Math.max((viewHeight - bitmapHeight) / 2, 0);
        int left = Math.max((viewWidth - bitmapWidth) / 2, 0);
        canvas.drawBitmap(centerBitmap, left, top, paint);
        if (strokeEnabled) {
            // 使用边界的副本，避免每次绘制都缩小 Drawable 自身的边界
            Rect rect = copyBounds();
            // Shrinks each side by strokeWidth (1), so bounds 0,0,100,50 become 1,1,99,49 and the
            // stroke stays inside the canvas.
            rect.left += strokeWidth;
            rect.top += strokeWidth;
            rect.right -= strokeWidth;
            rect.bottom -= strokeWidth;
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * 当范围改变的时候回调该方法
     */

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // right and bottom serve as the size, which equals width and height only when the bounds
        // start at 0,0.
        viewWidth = bounds.right;
        viewHeight = bounds.bottom;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }
}
