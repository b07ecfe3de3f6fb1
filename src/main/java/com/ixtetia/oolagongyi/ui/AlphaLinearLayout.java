/*
 * Makes the whole row fade to 70% opacity while pressed and go back to full opacity on release or
 * cancel, after the normal touch handling has run.
 */
package com.ixtetia.oolagongyi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * Description: 自定义线性布局，加入点击效果
 */
public class AlphaLinearLayout extends LinearLayout {

	public AlphaLinearLayout(Context context) {
		super(context);
	}

	public AlphaLinearLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphaLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Calling super first keeps click and press handling as LinearLayout does it; other
		// actions leave the alpha as it is.
		boolean result = super.onTouchEvent(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setAlpha(0.7f);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setAlpha(1f);
				break;
		}
		return result;
	}
}
