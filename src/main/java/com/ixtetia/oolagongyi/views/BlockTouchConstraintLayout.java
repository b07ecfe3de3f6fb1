/*
 * A ConstraintLayout whose touch handling can be switched off. While setBlock(true) is in force,
 * dispatchTouchEvent marks each event as consumed without passing it to children or to this view's
 * own handlers, so nothing inside reacts to touches.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class BlockTouchConstraintLayout extends ConstraintLayout {
    boolean mBlocked = false;
    public BlockTouchConstraintLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true also stops the parent from treating the event as unhandled.
        if (mBlocked) return true;
        return super.dispatchTouchEvent(ev);
    }

    public void setBlock(boolean blocked) {
        mBlocked = blocked;
    }

    public BlockTouchConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockTouchConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
