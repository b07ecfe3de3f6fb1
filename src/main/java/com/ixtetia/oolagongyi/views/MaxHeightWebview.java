/*
 * WebView subclass from the com.tencent.smtt.sdk package that reads a maxHeight dimension from its
 * XML attributes.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.ixtetia.oolagongyi.R;
import com.tencent.smtt.sdk.WebView;

/**
 * 最大高度的webView
 */
public class MaxHeightWebview extends WebView {

    private float maxHeight;

    public MaxHeightWebview(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public MaxHeightWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML constructor reads the attribute. When the view is created from code,
        // maxHeight stays 0.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightWebview);
            // Index 0 is the first attribute of the MaxHeightWebview styleable, and the float
            // constant is the fallback used when that attribute is absent. The array is recycled
            // right after reading, as TypedArray requires.
            maxHeight = array.getDimension(0, 2.1311653E09F);
            array.recycle();
        }
    }
}
