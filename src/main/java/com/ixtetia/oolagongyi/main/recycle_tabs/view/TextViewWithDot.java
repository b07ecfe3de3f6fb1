/*
 * A text view that draws an orange dot to the left of its text, sized by one dimension and padded
 * by the same amount. The Context-only constructor delegates to the attribute constructor, so both
 * set the dot.
 */
package com.ixtetia.oolagongyi.main.recycle_tabs.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixtetia.oolagongyi.R;

public class TextViewWithDot extends AppCompatTextView {
    int dotSize = 0;
    int gap = 0;

    public TextViewWithDot(Context context) {
        this(context, null);
    }

    private void initDot(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.orange_dot);
        dotSize = (int) context.getResources().getDimension(R.dimen.dp_10);
        // setCompoundDrawables uses the drawable's bounds, so the dot is set to a dotSize square
        // before it is attached.
        drawable.setBounds(0, 0, dotSize, dotSize);
        setCompoundDrawables(drawable, null, null, null);
        setCompoundDrawablePadding(dotSize);
    }

    public TextViewWithDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDot(context);
    }
}
