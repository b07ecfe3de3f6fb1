/*
 * Sets the circular image's alpha to 0.7 while pressed and to 1 on release, after the superclass
 * has recorded the pressed state; any alpha set elsewhere is overwritten at the next press change.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import de.hdodenhof.circleimageview.CircleImageView;

import androidx.annotation.Nullable;

/**
 * CircleImageView that dims to 0.7 alpha while pressed.
 */
public class AlphaCircleImageView extends CircleImageView {

    public AlphaCircleImageView(Context context) {
        super(context);
    }

    public AlphaCircleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaCircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.7f : 1f);
    }
}
