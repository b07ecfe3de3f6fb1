/*
 * Sets the layout's alpha to 0.7 while pressed and 1 on release; since view alpha also applies to
 * every child drawn inside, the whole group dims together, and any alpha set elsewhere is
 * overwritten at the next press change.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.Nullable;

/**
 * ConstraintLayout that dims to 0.7 alpha while pressed.
 */
public class AlphaConstraintLayout extends ConstraintLayout {

    public AlphaConstraintLayout(Context context) {
        super(context);
    }

    public AlphaConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.7f : 1f);
    }
}
