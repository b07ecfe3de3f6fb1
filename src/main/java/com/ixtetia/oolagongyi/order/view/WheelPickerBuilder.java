package com.ixtetia.oolagongyi.order.view;

import android.os.Handler;
import android.view.Gravity;

/**
 * Settings of a WheelPicker dialog: which picker to show, where, and who receives the choice.
 */
public class WheelPickerBuilder {

    public interface OnPickListener {
        void onPicked(Handler handler, String data, String time);
    }

    final Class<? extends WheelPicker> pickerClass;
    public int gravity = Gravity.BOTTOM;
    public OnPickListener listener;

    public WheelPickerBuilder(Class<? extends WheelPicker> pickerClass) {
        this.pickerClass = pickerClass;
    }
}
