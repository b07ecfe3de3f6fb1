/*
 * Plain View subclass with only the two standard constructors, so from code or XML it adds no
 * drawing or behavior of its own.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class MiddleIndicator extends View {

    public MiddleIndicator(Context context) {
        super(context);
    }

    public MiddleIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
