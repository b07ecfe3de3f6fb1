/*
 * Sets the frame's alpha to 0.7 while pressed and 1 on release, dimming its children with it; any
 * alpha set elsewhere is overwritten at the next press change.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * FrameLayout that dims to 0.7 alpha while pressed.
 */
public class AlphaFrameLayout extends FrameLayout {

    public AlphaFrameLayout(Context context) {
        super(context);
    }

    public AlphaFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.7f : 1f);
    }
}
