/*
 * Draws a span of text as a tag: a rounded, colored background with the text centered inside at a
 * smaller size. getSize must run before draw, as the text layout does when it measures. It records
 * the host paint size and the span text, plus that text's width and height at the tag size, and
 * draw reads these values. draw restores the host size first so the background height follows the
 * host line. A single character gets a box as wide as two characters.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.ixtetia.oolagongyi.comm.R;

public class PaddedTagSpan extends ReplacementSpan {

    private int backgroundColor;
    private int textColor;
    private float originalTextSize;
    /**
     * Tag text size in pixels, taken from a resource by default or given by the three-argument
     * constructor.
     */
    private int textSize = ResourceUtils.getDimensionPixelSize(R.dimen.sp_10);
    private String text;
    private int textWidth;
    private float textHeight;
    /**
     * The padding is added to the width once, and centering the text splits it between both sides.
     */
    private int horizontalPadding = ResourceUtils.getDimensionPixelSize(R.dimen.dp_5);
    /**
     * Reused on every draw so no rectangle is allocated per call.
     */
    private RectF backgroundRect = new RectF();

    public PaddedTagSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public PaddedTagSpan(int backgroundColor, int textColor, int textSize) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.textSize = textSize;
    }

    /**
     * @param paint 用于计算的画笔
     * @return 文本的实际高度
     */
    public float measureTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float top = fm.top;
        // top cancels out, leaving |ascent - (bottom - descent)|; with ascent -10, descent 3 and
        // bottom 4 the height is 11.
        return Math.abs(top - (top - fm.ascent) - (fm.bottom - fm.descent));
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text, final int start, final int end, final float x, final int top,
                     final int y, final int bottom, final Paint paint) {

        // Reset the original text size 
        paint.setTextSize(originalTextSize);
        int mTextColor = paint.getColor();

        float backgroundTop = top;
        // The bottom edge sits below the line top by the magnitude of the host font's top metric,
        // read before the size switches to textSize.
        float backgroundBottom = top - paint.getFontMetrics().top;

        float textHeight = measureTextHeight(paint);

        paint.setTextSize(textSize);
        paint.setColor(backgroundColor);
        // A one-character span is measured doubled, so "A" gets a box as wide as "AA", matching
        // the width getSize reported.
        if (end - start < 2) {
            backgroundRect.set(x, backgroundTop, (int) paint.measureText(this.text + this.text, 0, 2) + horizontalPadding + x, backgroundBottom);
        } else {
            backgroundRect.set(x, backgroundTop, (int) paint.measureText(text, start, end) + horizontalPadding + x, backgroundBottom);
        }
        canvas.drawRoundRect(backgroundRect, 10f, 10f, paint);

        paint.setColor(textColor);
        // Horizontal centering uses the tag-size width from getSize, and the baseline is raised by
        // half the difference between the host text height and the tag text height.
        canvas.drawText(text, start, end, x + (backgroundRect.right - backgroundRect.left - textWidth) / 2, y - (textHeight - this.textHeight) / 2, paint);
        paint.setColor(mTextColor);
    }

    @Override
    public int getSize(final Paint paint, final CharSequence text, final int start,
                       final int end, final Paint.FontMetricsInt fm) {
        // The paint is shared with the layout, so the host size is saved here for draw to restore
        // before its own measurements.
        originalTextSize = paint.getTextSize();
        paint.setTextSize(textSize);
        this.text = String.valueOf(text.subSequence(start, end));
        textWidth = (int) paint.measureText(this.text);
        textHeight = measureTextHeight(paint);
        int width;
        if (end - start < 2) {
            width = (int) paint.measureText(this.text + this.text, 0, 2) + horizontalPadding;
        } else {
            width = (int) paint.measureText(text, start, end) + horizontalPadding;
        }
        return width;
    }
}
