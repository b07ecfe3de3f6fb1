/*
 * An edit field with centred text whose minimum width fits four "0" digits in its current paint.
 * Only the constructor that takes attributes applies this; the Context-only constructor keeps the
 * default width and gravity.
 */
package com.ixtetia.oolagongyi.main.recycle_tabs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

public class MiniWidthEditText extends AppCompatEditText {
    public MiniWidthEditText(Context context) {
        super(context);
    }

    public MiniWidthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumWidth(( int ) getPaint().measureText("0000"));
        setGravity(Gravity.CENTER);
    }
}
