/*
 * Measures, with the field's current text paint, how wide a run of "0" characters would draw: four
 * for the initial text width and eight for the maximum width.
 */
package com.ixtetia.oolagongyi.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class GetSizeEditText extends AppCompatEditText {
    public final int initDigitCount = 4;

    public GetSizeEditText(Context context) {
        super(context);
    }

    public GetSizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetSizeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getEditTextMaxWidth() {
        float width;
        StringBuilder builder = new StringBuilder();

        // Eight zeros, twice initDigitCount; the width scales with the paint's text size and
        // typeface.
        for (int i = 0; i < initDigitCount * 2; i++) {
            builder.append("0");
        }

        width = this.getPaint().measureText(builder.toString());
        return width;
    }

    public float getInitTextWidth() {
        float width;
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < initDigitCount; i++) {
            builder.append("0");
        }

        width = this.getPaint().measureText(builder.toString());
        return width;
    }
}
