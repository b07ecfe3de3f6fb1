/*
 * Sets the image view's alpha to 0.7 while pressed and back to 1 on release, after the superclass
 * records the state; an alpha set elsewhere, for example for a disabled look, is overwritten at
 * the next press change.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.annotation.Nullable;

/**
 * AppCompatImageView that dims to 0.7 alpha while pressed.
 */
public class AlphaImageView extends AppCompatImageView {

    public AlphaImageView(Context context) {
        super(context);
    }

    public AlphaImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.7f : 1f);
    }
}
