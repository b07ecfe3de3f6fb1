/*
 * Sets alpha to 0.7 whenever the card's pressed state turns on and back to 1 when it turns off;
 * because every press change writes alpha, an alpha set by other code is replaced at the next
 * press or release.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.cardview.widget.CardView;

import androidx.annotation.Nullable;

/**
 * CardView that dims to 0.7 alpha while pressed.
 */
public class AlphaCardView2 extends CardView {

    public AlphaCardView2(Context context) {
        super(context);
    }

    public AlphaCardView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaCardView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.7f : 1f);
    }
}
