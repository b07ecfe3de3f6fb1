/*
 * A LinearLayout whose touch handling can be switched off. While setBlock(true) is in force,
 * dispatchTouchEvent reports every event as consumed without passing it on, so neither the
 * children nor this view reacts to touches.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class BlockTouchLinearLayout extends LinearLayout {
    boolean mBlocked = false;
    public BlockTouchLinearLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mBlocked) return true;
        return super.dispatchTouchEvent(ev);
    }

    public void setBlock(boolean blocked) {
        mBlocked = blocked;
    }

    public BlockTouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockTouchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
