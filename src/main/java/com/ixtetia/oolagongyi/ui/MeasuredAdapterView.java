/*
 * An AdapterView base that records the width and height measure specs from its most recent measure
 * pass, so that subclasses can read them later. Selecting an item by position is refused.
 */
package com.ixtetia.oolagongyi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

abstract class MeasuredAdapterView extends AdapterView {
    private int	widthMeasureSpec;
    private int	heightMeasureSpec;

    public MeasuredAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MeasuredAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasuredAdapterView(Context context) {
        super(context);
    }

    public int getHeightMeasureSpec() {
        return heightMeasureSpec;
    }

    public int getWidthMeasureSpec() {
        return widthMeasureSpec;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The specs are stored after super.onMeasure, and the getters return 0 until the first
        // measure pass.
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
    }

    @Override
    public void setSelection(int i) {
        // This throws on every call, whatever the position.
        throw new UnsupportedOperationException("Not supported");
    }
}
