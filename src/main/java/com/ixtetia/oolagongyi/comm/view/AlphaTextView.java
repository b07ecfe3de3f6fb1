package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.Nullable;

/**
 * AppCompatTextView that dims to 0.7 alpha while pressed (unless needAlpha is off).
 */
public class AlphaTextView extends AppCompatTextView {

    private boolean needAlpha = true;

    public AlphaTextView(Context context) {
        super(context);
    }

    public AlphaTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * false keeps the alpha the caller set while pressed.
     */
    public void setNeedAlpha(boolean needAlpha) {
        this.needAlpha = needAlpha;
    }

    /**
     * Enabled: full alpha, dims while pressed. Disabled: 0.5 alpha, unchanged while pressed.
     */
    public void setAlphaEnabled(boolean enabled) {
        needAlpha = enabled;
        setAlpha(enabled ? 1f : 0.5f);
    }

    public void switchStyle(boolean enabled) {
        setAlphaEnabled(enabled);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (needAlpha) {
            setAlpha(pressed ? 0.7f : 1f);
        }
    }
}
