/*
 * Dialog picker with two RecyclerWheelPicker wheels, whose current values are kept in selectedData
 * and selectedTime and passed to the builder's listener when OK is pressed. onCreateView inflates
 * the double-wheel layout and positions the window. initViews wires the buttons and seeds both
 * wheels with the digits 0–9, and setPickerData replaces those lists. Selection callbacks are
 * recorded only once both wheels are ready.
 */
package com.ixtetia.oolagongyi.order.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 两个滚轮
 */
@SuppressLint("ValidFragment")
public class DoubleWheelPicker extends WheelPicker {

    protected RecyclerWheelPicker dataPicker;
    protected RecyclerWheelPicker timePicker;
    private TextView okView;
    private TextView cancelView;
    protected List<String> items;
    protected String selectedData = "";
    /**
     * These hold "" until a wheel reports a real value, so the listener can receive empty strings.
     */
    protected String selectedTime = "";
    protected String dataText = "";
    protected String timeText = "";
    private String timeTag = "TAG_TIME_DATA";

    /**
     * Instances are meant to come from newBuilder, which hands this class to WheelPickerBuilder.
     */
    protected DoubleWheelPicker(WheelPickerBuilder builder) {
        super(builder);
    }

    public static WheelPickerBuilder newBuilder() {
        return new WheelPickerBuilder(DoubleWheelPicker.class);
    }

    @Override
    protected void setPickerData(List<String> data, List<String> time) {
        timePicker.setData(time);
        dataPicker.setData(data);
    }

    @Override
    protected void initViews() {
        okView = (TextView) getView().findViewById(R.id.tv_ok);
        cancelView = (TextView) getView().findViewById(R.id.tv_cancel);
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        dataPicker = (RecyclerWheelPicker) getView().findViewById(R.id.data);
        timePicker = (RecyclerWheelPicker) getView().findViewById(R.id.time);

        List<String> data = new ArrayList<>();
        List<String> time = new ArrayList<>();
        // Ten entries, "0" through "9", so both wheels have content before setPickerData supplies
        // real lists.
        for (int i = 0; i < 10; i++) {
            data.add(String.valueOf(i));
            time.add(String.valueOf(i));
        }
        timePicker.setData(data);
        dataPicker.setData(time);

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_ok) {
            // Ignoring OK while either wheel scrolls avoids reporting a value before the wheel
            // settles and onPickerSelected updates the selection. If builder.listener is null, OK
            // neither reports nor dismisses.
            if (dataPicker.isScrolling() || timePicker.isScrolling()) {
                return;
            } else if (builder.listener != null) {
                builder.listener.onPicked(handler, selectedData, selectedTime);
                dismiss();
            }
        } else {
            // Any other clicked view, including cancel, closes the dialog without notifying the
            // listener.
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // requestWindowFeature has to run before any content is added, which is why it comes
        // before inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置dialog弹出位置
        if (builder.gravity == Gravity.BOTTOM) {
            window.setGravity(Gravity.BOTTOM);
        }
        return inflater.inflate(R.layout.dialog_wheel_picker_double, container, false);

    }

    @Override
    public void onPickerSelected(RecyclerWheelPicker picker, boolean force, int position, String value) {
        super.onPickerSelected(picker, force, position, value);
        // Callbacks that arrive before both wheels are ready are dropped, so setup scrolling does
        // not set a selection.
        if (dataPicker.isReady() && timePicker.isReady()) {
            if (picker == dataPicker) {
                // A forced or null selection clears the value, so that wheel is reported to the
                // listener as "".
                if (force || value == null) {
                    selectedData = "";
                } else {
                    selectedData = value;
                }
            } else if (picker == timePicker) {
                if (force || value == null) {
                    selectedTime = "";
                } else {
                    selectedTime = value;
                }
            }
        }
    }

}
