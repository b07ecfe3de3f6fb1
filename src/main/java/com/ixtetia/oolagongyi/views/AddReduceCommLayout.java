/*
 * A numeric stepper: it inflates a minus button, a number field and a plus button, and keeps
 * mCurrentValue equal to the number shown in the field. Button clicks move the value by one inside
 * [mMinValue, mMaxValue] and write it back to the field. Typed text goes through the TextWatcher
 * methods, which parse it and clamp it to the maximum. Every rewrite of the field, including one
 * from setCurrentValue, runs onTextChanged again, so the field and mCurrentValue stay equal. The
 * OnValueChangeListener is told about clicks and about typed changes.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;

/**
 * 对象计数通用布局
 */

public class AddReduceCommLayout extends LinearLayout implements View.OnClickListener, TextWatcher {

    /**
     * Both bounds are inclusive; if setRange passes -1 for either one, onTextChanged skips its
     * checks.
     */
    private int mMinValue = 1;//最小值
    private int mMaxValue = 10;//最大值
    private int mCurrentValue = 1;//当前值

    private ImageView mIvReduce;
    private ImageView mIvAdd;
    private EditText mEdtNumber;

    private OnValueChangeListener mListener;

    public AddReduceCommLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The children are added here, so onFinishInflate can find them when this view is built
        // from XML.
        LayoutInflater.from(context).inflate(R.layout.layout_add_reduce_comm, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIvReduce = findViewById(R.id.iv_reduce);
        mIvAdd = findViewById(R.id.iv_add);
        mEdtNumber = findViewById(R.id.edit_number);
        mIvReduce.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mEdtNumber.addTextChangedListener(this);

        // 设置每个布局的大小
        mIvAdd.measure(0, 0);
        int h = mIvAdd.getMeasuredHeight();
        // 减号按钮和文本框的尺寸与加号按钮的高度一致
        mIvReduce.getLayoutParams().width = h;
        mIvReduce.getLayoutParams().height = h;

        mEdtNumber.getLayoutParams().height = h;

        //最小的文本框宽度 。也就是说最小也能容纳3位数，再继续加就往外拉伸。
        int value = mCurrentValue;
        mEdtNumber.setText("000");

        mEdtNumber.measure(0, 0);
        mEdtNumber.setMinWidth(mEdtNumber.getMeasuredWidth());

        // The watcher is already attached, so the text rewrites above change mCurrentValue;
        // the saved value is restored and shown here.
        setCurrentValue(value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                //点击增加
                mCurrentValue += 1;
                if (mCurrentValue > mMaxValue) {
                    mCurrentValue = mMaxValue;
                    ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_number_max));
                }
                break;
            case R.id.iv_reduce:
                //点击减少
                mCurrentValue -= 1;
                if (mCurrentValue < mMinValue) {
                    mCurrentValue = mMinValue;
                    ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_number_min));
                }
                break;
        }
        // setCurrentValue runs onTextChanged again, where the parsed number equals mCurrentValue,
        // so the listener is called only once, below.
        setCurrentValue(mCurrentValue);
        if (mListener != null) {
            mListener.onValueChanged(mCurrentValue);
        }
    }

    /**
     * 设置最大、最小值
     */
    public void setRange(int min, int max) {
        // The current value is not clamped here; the new bounds apply from the next click or edit.
        mMinValue = min;
        mMaxValue = max;
    }

    /**
     * 设置当前值
     */
    public void setCurrentValue(int value) {
        // Before the field exists, the value is only stored and onFinishInflate shows it later.
        // After that, the watcher clamps a value above the maximum and only then tells the
        // listener.
        mCurrentValue = value;
        if (mEdtNumber != null) {
            mEdtNumber.setText(String.valueOf(value));
        }
    }

    /**
     * 获取当前值
     */
    public int getCurrentValue() {
        return mCurrentValue;
    }

    /**
     * 设置监听器
     */
    public void setOnAddReduceCommLayoutListener(OnValueChangeListener mListener) {
        this.mListener = mListener;
    }

    public interface OnValueChangeListener {
        void onValueChanged(int value);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (start >= 0 && mMinValue != -1 && mMaxValue != -1) {
            int previous = mCurrentValue;
            try {
                // Text that cannot be parsed, such as an empty field, sets the value to 0 and
                // returns without telling the listener. Typing enforces only the maximum, so a
                // number below mMinValue is kept.
                mCurrentValue = Integer.parseInt(s.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mCurrentValue = 0;
                return;
            }

            // Typing 25 with max 10: mCurrentValue becomes 10 before setText, so the nested
            // onTextChanged sees 10 == 10 and does nothing, and this outer call reports 10 once.
            if (mCurrentValue > mMaxValue) {
                mCurrentValue = mMaxValue;
                String maxVal = String.valueOf(mMaxValue);
                mEdtNumber.setText(maxVal);
                ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_number_max));
            }
            if (mCurrentValue != previous && mListener != null) {
                mListener.onValueChanged(mCurrentValue);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            final String target = s.toString();
            // Each pass removes one leading zero, and replace fires the watcher again, so "007"
            // becomes "07" and then "7", while a lone "0" stays.
            if (s.toString().length() > 1 && target.startsWith("0")) {
                s.replace(0, 1, "");
            }
            // Puts the cursor after the last digit once the text has been rewritten.
            mEdtNumber.setSelection(s.toString().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
