/*
 * Draws a span of text as a rounded tag at a fixed 27 px text size. The background runs from the
 * host font's top edge to the baseline, shifted 5 px down. getSize records the host size, the span
 * text and its width, and reports the background width plus 10 px, so a gap follows the tag. draw
 * relies on the values getSize records, so it must run after getSize.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * <p>RoundedTagSpan</p>
 * 自定义圆角标签
 *
 */

public class RoundedTagSpan extends ReplacementSpan {

    private int backgroundColor;
    private int textColor;
    private float originalTextSize;
    private int tagHeight;
    private String text;
    private int textWidth;

    public RoundedTagSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        tagHeight = 27;
    }

    public RoundedTagSpan(int backgroundColor, int textColor, int tagHeight) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.tagHeight = tagHeight;
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text, final int start, final int end, final float x, final int top,
                     final int y, final int bottom, final Paint paint) {

        // Reset the original text size 
        paint.setTextSize(originalTextSize);
        int mTextColor = paint.getColor();

        // Top edge of the host font, read before the size changes to 27 so the background covers
        // the host line.
        float xOfTop = y + paint.getFontMetrics().top;

        // Fixed tag text size
        paint.setTextSize(27);
        paint.setColor(backgroundColor);
        RectF rect;
        int length = end - start;
        if (length < 2) {
            // The background width is the text width plus 20 px, 10 less than getSize reported,
            // and a single character is measured doubled as in getSize.
            rect = new RectF(x, xOfTop + 5, (int) paint.measureText(this.text + this.text, 0, 2) + 10 * 2 + x, y + 5);
            canvas.drawRoundRect(rect, 10f, 10f, paint);
        } else {
            rect = new RectF(x, xOfTop + 5, (int) paint.measureText(text, start, end) + 10 * 2 + x, y + 5);
            canvas.drawRoundRect(rect, 10f, 10f, paint);
        }

        paint.setColor(textColor);
        if (length < 2) {
            // The text is centered in the background using the width measured in getSize; a single
            // character's baseline sits 6 px above y, longer text 3 px.
            canvas.drawText(text, start, end, x + (rect.right - rect.left - textWidth) / 2, y - 6, paint);
        } else {
            canvas.drawText(text, start, end, x + (rect.right - rect.left - textWidth) / 2, y - 3, paint);
        }
        paint.setColor(mTextColor);
    }

    @Override
    public int getSize(final Paint paint, final CharSequence text, final int start,
                       final int end, final Paint.FontMetricsInt fm) {
        originalTextSize = paint.getTextSize();
        paint.setTextSize(27);
        this.text = String.valueOf(text.subSequence(start, end));
        textWidth = (int) paint.measureText(this.text);
        int width;
        if (end - start < 2) {
            width = (int) paint.measureText(this.text + this.text, 0, 2) + 10 * 3;
        } else {
            width = (int) paint.measureText(text, start, end) + 10 * 3;
        }
        return width;
    }
}
