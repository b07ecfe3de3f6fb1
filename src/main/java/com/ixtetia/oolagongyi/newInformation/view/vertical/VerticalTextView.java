/*
 * Draws text as vertical columns that fill top to bottom and run from right to left. Ideographs
 * and kana are drawn upright, and every other character is rotated 90 degrees. onMeasure splits
 * the text into columns and stores each column's width and last index plus the column count;
 * onDraw reads that state, so it depends on a prior measure pass. With vertical mode off, both
 * methods fall back to the plain TextView behaviour.
 */
package com.ixtetia.oolagongyi.newInformation.view.vertical;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;

public class VerticalTextView extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * Width of each column: the widest character placed in it.
     */
    private float[] columnWidths;
    /**
     * Index of the last character in each column.
     */
    private int[] lineEnds;
    /**
     * Number of columns; it stays 0 for empty text, so onDraw draws nothing.
     */
    private int lineCount;
    private boolean verticalMode = true;

    public VerticalTextView(Context context) {
        super(context);
        initView();
    }

    /**
     * Characters in these blocks stay upright; any other character is drawn rotated.
     */
    private static boolean isCjkChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.HANGUL_SYLLABLES
                || block == Character.UnicodeBlock.HANGUL_JAMO
                || block == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO
                || block == Character.UnicodeBlock.HIRAGANA
                || block == Character.UnicodeBlock.KATAKANA
                || block == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS;
    }

    private void initView() {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onDraw(Canvas canvas) {
        if (!verticalMode) {
            super.onDraw(canvas);
            return;
        }
        if (lineCount == 0) {
            return;
        }

        final TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        final char[] textChars = getText().toString().toCharArray();

        canvas.save();
        // The first column sits against the right padding, and later columns move left from it.
        float x = getWidth() - getPaddingRight() - columnWidths[0];
        float y = getPaddingTop();
        for (int i = 0, line = 0; i < textChars.length; i++) {
            boolean rotateOnce = !isCjkChar(textChars[i]);
            // Each character gets its own save and restore, so one glyph's rotation never carries
            // into the next.
            int ss = canvas.save();
            float drawY;
            if (rotateOnce) {
                canvas.rotate(90f, x, y);
                // After rotating about (x, y), the baseline is moved by half the gap between the
                // column width and the glyph height, which centres the glyph across the column.
                drawY = y - (columnWidths[line] - (fontMetricsInt.bottom - fontMetricsInt.top)) / 2
                        - fontMetricsInt.descent;
            } else {
                drawY = y - fontMetricsInt.ascent;
            }
            canvas.drawText(textChars, i, 1, x, drawY, textPaint);
            canvas.restoreToCount(ss);

            // A new column starts only after the stored last index of the current one, and only
            // while another column width remains.
            if (i + 1 < textChars.length && i + 1 > lineEnds[line] && line + 1 < columnWidths.length) {
                line++;
                // Steps left by the next column's width, scaled by the line spacing multiplier
                // plus the extra spacing.
                x -= columnWidths[line] * getLineSpacingMultiplier() + getLineSpacingExtra();
                y = getPaddingTop();
            } else {
                //shift to next draw start
                if (rotateOnce) {
                    // Rotated glyphs advance by their measured width; upright ones advance by the
                    // font's ascent-to-descent height.
                    y += textPaint.measureText(textChars, i, 1);
                } else {
                    y += -fontMetricsInt.ascent + fontMetricsInt.descent;
                }
            }
        }

        canvas.restore();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Running super first leaves a valid measurement in place when vertical mode is off.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!verticalMode) {
            return;
        }

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        float width = getPaddingLeft() + getPaddingRight();
        float height = getPaddingTop() + getPaddingBottom();
        char[] textChars = getText().toString().toCharArray();
        Paint paint = getPaint();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();

        // The usable column length ends at the bottom padding; an unspecified height is treated as
        // unbounded.
        final int spaceHeight = (heightMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : heightSize)
                - getPaddingBottom();
        float maxLineHeight = getPaddingTop();
        float currentLineHeight = maxLineHeight;
        lineCount = 0;
        // Sized one past the text length, so there is room even if every character starts its own
        // column.
        columnWidths = new float[textChars.length + 1];
        lineEnds = new int[textChars.length + 1];
        int charsLineCount = 0;
        for (int i = 0; i < textChars.length; i++) {
            // dx: advance along the column, dy: width of the column
            float dx, dy;
            if (!isCjkChar(textChars[i])) {
                dy = fontMetricsInt.descent - fontMetricsInt.ascent;
                dx = paint.measureText(textChars, i, 1);
            } else {
                dy = paint.measureText(textChars, i, 1);
                dx = fontMetricsInt.descent - fontMetricsInt.ascent;
            }
            float nextLineHeight = currentLineHeight + dx;
            // i > 0 keeps the first character in column 0 even when it alone overflows. With 100
            // px of space and 40 px glyphs, columns fill at 40 and 80, and the third glyph (120 >
            // 100) wraps, which sets lineEnds[0] = 1.
            if (nextLineHeight > spaceHeight && i > 0) {
                if (maxLineHeight < currentLineHeight) {
                    maxLineHeight = currentLineHeight;
                }
                currentLineHeight = getPaddingTop() + dx;
                lineEnds[charsLineCount] = i - 1;
                // The finished column's width is added, and the new column starts at top padding
                // plus this character's advance.
                width += columnWidths[charsLineCount];
                charsLineCount++;
            } else {
                currentLineHeight = nextLineHeight;
                if (maxLineHeight < currentLineHeight) {
                    maxLineHeight = currentLineHeight;
                }
            }
            if (columnWidths[charsLineCount] < dy) {
                columnWidths[charsLineCount] = dy;
            }
            if (i == textChars.length - 1) {
                // At the last character the open column's width is added, and the height becomes
                // the longest column plus bottom padding.
                width += columnWidths[charsLineCount];
                height = maxLineHeight + getPaddingBottom();
            }
        }
        if (textChars.length > 0) {
            lineCount = charsLineCount + 1;
            lineEnds[charsLineCount] = textChars.length - 1;
        }
        if (lineCount > 1) {
            for (int i = 0; i < lineCount - 1; i++) {
                // Adds the spacing between columns: nothing extra at multiplier 1 and extra 0.
                width += columnWidths[i] * (getLineSpacingMultiplier() - 1) + getLineSpacingExtra();
            }
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension((int) width, (int) height);
    }

    public void setVerticalMode(boolean verticalMode) {
        this.verticalMode = verticalMode;
        // Requests a new layout, so onMeasure rebuilds or skips the column data for the new mode.
        requestLayout();
    }

    public boolean isVerticalMode() {
        return verticalMode;
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
