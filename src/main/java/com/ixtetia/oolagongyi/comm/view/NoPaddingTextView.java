/*
 * When the removeDefaultPadding attribute is true, sizes the view to the tight pixel bounds of its
 * text and paints only that text in the current text color, leaving out font ascent and descent
 * space and the view's padding. Otherwise it draws as a normal AppCompatTextView. onMeasure and
 * onDraw each recompute the bounds from the current text, so size and drawing follow text changes.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixtetia.oolagongyi.comm.R;

public class NoPaddingTextView extends AppCompatTextView {
    /**
     * This is the Paint the TextView itself uses, so text size and typeface set on the view apply
     * to the bounds measurement.
     */
    private Paint paint = getPaint();
    private Rect textBounds = new Rect();
    private Boolean removeDefaultPadding = false;

    /**
     * Created from code, the view never reads the attribute, so it keeps normal drawing.
     */
    public NoPaddingTextView(Context context) {
        super(context);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.NoPaddingTextView);

        removeDefaultPadding = arr.getBoolean(R.styleable.NoPaddingTextView_removeDefaultPadding, false);

        arr.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With removeDefaultPadding, super.onDraw is not called, so only the text is painted.
        if (removeDefaultPadding) {
            drawTrimmedText(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (removeDefaultPadding) {
            updateTextBounds();

            // The measured size ignores the parent's measure specs and equals the text's ink
            // bounds. For example, bounds (2, -30, 98, 8) give 96 x 38.
            setMeasuredDimension(textBounds.right - textBounds.left,
                    textBounds.bottom - textBounds.top);
        }
    }

    private void drawTrimmedText(Canvas canvas) {
        final String text = updateTextBounds();

        final int left = textBounds.left;
        final int bottom = this.textBounds.bottom;

        // Shifting the rect to the origin makes the draw y equal to (bottom - top) - bottom =
        // -top, so the glyphs' top-left lands at (0, 0). With a top of -30, the baseline is drawn
        // at y = 30.
        textBounds.offset(-textBounds.left, -textBounds.top);

        paint.setAntiAlias(true);
        paint.setColor(getCurrentTextColor());
        canvas.drawText(text, -left, this.textBounds.bottom - bottom, paint);
    }

    private String updateTextBounds() {
        final String text = getText().toString();

        final int length = text.length();
        paint.getTextBounds(text, 0, length, textBounds);

        if (length == 0) {
            // empty text gets no width
            textBounds.right = textBounds.left;
        }
        return text;
    }
}
