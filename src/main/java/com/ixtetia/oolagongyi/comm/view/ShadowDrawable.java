/*
 * Draws a filled rounded rectangle or circle with a blurred drop shadow behind it, for use as a
 * view background. ShadowBuilder collects shape, fill colours, corner radius and shadow settings
 * and passes them to the private constructor, which puts the shadow on one paint and the fill on
 * another. setBounds shrinks the drawing area by the shadow radius and shifts it against the
 * offset, so the shape plus its offset shadow fits the drawable's bounds. draw then paints the
 * shadow and the fill into that area. The static apply helpers build a drawable, switch the view
 * to software rendering and install the drawable as its background.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

/**
 * 阴影背景的Drawable
 * 
 */
public class ShadowDrawable extends Drawable {

    /**
     * draw compares shape only against this value; any other value, SHAPE_OVAL included, is drawn
     * as a circle.
     */
    public static final int SHAPE_RECTANGLE = 1;

    public static final int SHAPE_OVAL = 2;

    private Paint mPaint;

    private Paint mShadowPaint;

    private int shadowRadius;

    /**
     * Fill colours: null leaves the fill paint unchanged, one entry gives a solid fill, and two or
     * more give a horizontal gradient. This is the builder's own array, held by reference.
     */
    private int[] colors;

    private int shape = 1;

    private int cornerRadius;

    private int offsetX;

    private int offsetY;

    /**
     * Drawing area computed in setBounds; it is null until then, so draw must not run before
     * bounds have been set.
     */
    private RectF bounds;

    private ShadowDrawable(int shape, int[] colors, int cornerRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        this.shape = shape;
        this.colors = colors;
        this.cornerRadius = cornerRadius;
        this.shadowRadius = shadowRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        // Only this paint carries the shadow layer; the fill paint has none, so draw paints the
        // same shape twice, once with each paint.
        mShadowPaint = new Paint();
        mShadowPaint.setColor(0);
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        mShadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

    }

    /**
     * Installs any drawable as the background after switching to software rendering, because
     * before API 28 hardware rendering draws Paint shadow layers only for text, not for shapes.
     */
    public static void setShadowBackground(View v, Drawable d) {
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(v, d);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The fill paint is set up again on every draw, and a gradient is rebuilt each time from
        // the current bounds. A zero-length array reaches the gradient branch, and LinearGradient
        // needs at least two colours.
        if (colors != null) {
            if (colors.length == 1) {
                mPaint.setColor(colors[0]);
            } else {
                // The gradient runs from the left edge to the right edge, and passing null
                // positions spaces the colours evenly.
                mPaint.setShader(new LinearGradient(bounds.left, bounds.height() / 2, bounds.right, bounds.height() / 2, colors, null, Shader.TileMode.CLAMP));
            }
        }
        if (shape == SHAPE_RECTANGLE) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, mShadowPaint);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, mPaint);
        } else {
            // The circle's diameter is the shorter side: a 164 by 64 area gives a radius of 32,
            // centred in the area.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), (Math.min(bounds.width(), bounds.height()) / 2), mShadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), (Math.min(bounds.width(), bounds.height()) / 2), mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter go only to the shadow paint; the fill paint keeps the alpha
        // of its own colours.
        mShadowPaint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Bounds 0,0,200,100 with shadowRadius 18, offsetX 4 and offsetY 6 give 14,12,178,76. The
        // shadow is moved by +4,+6 and blurred by 18, which brings it back out to exactly
        // 0,0,200,100.
        bounds = new RectF(left + shadowRadius - offsetX, top + shadowRadius - offsetY, right - shadowRadius - offsetX, bottom - shadowRadius - offsetY);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mShadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the corners and the soft shadow leave partly transparent
        // pixels.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The fill stays at the builder's transparent default, so only the shadow shows; the shape is
     * the builder's default rectangle.
     */
    public static void applyShadow(View v, int cornerRadius, int shadowColor, int shadowradius, int offsetX, int offsetY) {
        ShadowDrawable d = new ShadowBuilder().setCornerRadius(cornerRadius).setShadowColor(shadowColor).setShadowRadius(shadowradius).setOffsetX(offsetX).setOffsetY(offsetY)
                                              .build();
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(v, d);
    }

    /**
     * Same as applyShadow but with a solid fill, and it returns the drawable so the caller can
     * keep a reference to it.
     */
    public static ShadowDrawable applyColoredShadow(View v, int backColor, int cornerRadius, int shadowColor, int shadowradius, int offsetX, int offsetY) {
        ShadowDrawable d =
            new ShadowBuilder().setColor(backColor).setCornerRadius(cornerRadius).setShadowColor(shadowColor).setShadowRadius(shadowradius).setOffsetX(offsetX).setOffsetY(offsetY)
                               .build();
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(v, d);
        return d;
    }

    /**
     * shape chooses between rounded rectangle and circle as in draw; cornerRadius matters only for
     * the rectangle.
     */
    public static void applyShapedShadow(View v, int shape, int color, int cornerRadius, int shadowColor, int shadowradius, int offsetX, int offsetY) {
        ShadowDrawable d =
            new ShadowBuilder().setShape(shape).setColor(color).setCornerRadius(cornerRadius).setShadowColor(shadowColor).setShadowRadius(shadowradius).setOffsetX(offsetX)
                               .setOffsetY(offsetY).build();
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(v, d);
    }

    /**
     * A colors array with one entry acts as a solid fill, and two or more give a gradient. The
     * array is kept by reference, not copied.
     */
    public static void applyGradientShadow(View v, int[] colors, int cornerRadius, int shadowColor, int shadowradius, int offsetX, int offsetY) {
        ShadowDrawable d =
            new ShadowBuilder().setColors(colors).setCornerRadius(cornerRadius).setShadowColor(shadowColor).setShadowRadius(shadowradius).setOffsetX(offsetX).setOffsetY(offsetY)
                               .build();
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(v, d);
    }

    /**
     * Defaults are a rectangle, corner radius 12, shadow radius 18, no offset and a single
     * transparent fill colour. Each drawable built shares this builder's colour array.
     */
    public static class ShadowBuilder {
        private int offsetX = 0;

        private int offsetY = 0;

        private int[] colors;

        private int shape = 1;

        private int cornerRadius = 12;

        private int shadowColor = Color.parseColor("#4d000000");

        private int shadowRadius = 18;

        public ShadowBuilder() {
            colors = new int[1];
            colors[0] = Color.TRANSPARENT;
        }

        /**
         * Writes into the first slot of the current array instead of replacing the array. After
         * setColors it therefore changes the caller's array, and after setColors(null) it throws.
         */
        public ShadowBuilder setColor(int color) {
            this.colors[0] = color;
            return this;
        }

        public ShadowBuilder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public ShadowBuilder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public ShadowBuilder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public ShadowBuilder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public ShadowBuilder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public ShadowBuilder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public ShadowBuilder setColors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public ShadowDrawable build() {
            return new ShadowDrawable(shape, colors, cornerRadius, shadowColor, shadowRadius, offsetX, offsetY);
        }
    }
}
