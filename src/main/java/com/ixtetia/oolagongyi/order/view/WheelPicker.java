/*
 * Base dialog for wheel pickers. After its view is created it calls initViews and then initData,
 * which subclasses override to find and fill their wheels. It listens to RecyclerWheelPicker
 * wheels and turns each settled report into onPickerSelected with force false. Every hook here is
 * empty. The protected constructor stores the builder's settings; the no-argument constructor
 * leaves builder null.
 */
package com.ixtetia.oolagongyi.order.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.List;

/**
 * 滚轮选择弹窗的基类：子类给出布局和滚轮，这里把滚轮的停止与点击分发给子类
 */
public abstract class WheelPicker extends DialogFragment implements View.OnClickListener,
        RecyclerWheelPicker.OnWheelScrollListener {

    protected WheelPickerBuilder builder;
    /**
     * Bound to the main looper, so subclasses can post UI work from it.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    public WheelPicker() {
    }

    protected WheelPicker(WheelPickerBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void setPickerData(List<String> data, List<String> time) {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * A wheel that has settled reports its item as selected.
     */
    @Override
    public void onWheelScrolled(RecyclerWheelPicker picker, boolean scrolling, int index, String text) {
        // Reports made while a wheel is still moving are dropped, so subclasses only see final
        // positions.
        if (!scrolling) {
            onPickerSelected(picker, false, index, text);
        }
    }

    public void onPickerSelected(RecyclerWheelPicker picker, boolean force, int position, String value) {
    }

    public void onDataUpdated(List<String> yearData, List<String> monthData) {
    }

    public void onResetPicker() {
    }
}
