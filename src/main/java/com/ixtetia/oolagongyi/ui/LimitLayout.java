/*
 * ViewGroup that sizes itself around a single GetSizeEditText child. It keeps a fixed starting
 * width while the text is short and grows with the text, up to a cached maximum, once the text is
 * longer. onMeasure caches both widths from the child on the first pass and picks the size;
 * onLayout then centers the child at the starting width or pins it at the left padding otherwise.
 */
package com.ixtetia.oolagongyi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

public class LimitLayout extends ViewGroup {
    int maxWidth = -1;
    int initWidth = -1;
    /**
     * 左边padding
     */
    int paddingLeft = 0;

    public LimitLayout(Context context) {
        this(context, null);
    }

    public LimitLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Left padding is read once here and counted on both sides in every width calculation, so
        // later padding changes are not seen.
        paddingLeft = getPaddingLeft();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        EditText editText = (EditText) getChildAt(0);
        if (editText != null) {
            //4,设置EditText的大小和位置
            //注意: 必须要使用getMeasure宽高
            int editTextMeasuredHeight = editText.getMeasuredHeight();
            int editTextMeasuredWidth = editText.getMeasuredWidth();

            int topPadding = (getMeasuredHeight() - editTextMeasuredHeight) / 2;
            int left, right;
            // At the starting width the child is centered: with initWidth 100, paddingLeft 10 and
            // a 60px child, left is (120 - 60) / 2 = 30. Wider layouts start the child at
            // paddingLeft, and the top is always 0.
            if (getMeasuredWidth() <= initWidth + paddingLeft * 2) {
                left = (initWidth + paddingLeft * 2 - editTextMeasuredWidth) / 2;
            } else {
                left = paddingLeft;
            }
            right = left + editTextMeasuredWidth;
            editText.layout(left, 0, right, editTextMeasuredHeight);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first child must be a GetSizeEditText, or this cast fails.
        GetSizeEditText editText = (GetSizeEditText) getChildAt(0);
        if (editText != null) {
            //1,重设最大字数
            maxLength = 4;
            //2,初始化存储最大宽度
            if (maxWidth < 0) {
                // maxWidth starts at -1, so the child's widths are cached on the first pass that
                // has a child and reused afterwards.
                maxWidth = (int) editText.getEditTextMaxWidth();
                initWidth = (int) editText.getInitTextWidth();
            }
            //3,测量EditText的宽度
            editText.measure(widthMeasureSpec, heightMeasureSpec);
            //5,如果当前字数多于最大字数,就设置最大宽度
            if (editText.getText().length() <= maxLength) {
                // With paddingLeft 10, initWidth 100 and maxWidth 300: up to 4 characters gives
                // width 120; longer text measuring 180 gives 200, and text measuring 350 is capped
                // at 320.
                setMeasuredDimension(
                        initWidth + paddingLeft * 2,
                        editText.getMeasuredHeight());
            } else {
                if (editText.getMeasuredWidth() > maxWidth) {
                    setMeasuredDimension(
                            maxWidth + paddingLeft * 2,
                            editText.getMeasuredHeight());
                } else {
                    setMeasuredDimension(
                            editText.getMeasuredWidth() + paddingLeft * 2,
                            editText.getMeasuredHeight());
                }
            }
        }

    }


    /**
     * This initial value is overwritten with 4 on every measure pass that has a child.
     */
    private int maxLength = 8;

}
