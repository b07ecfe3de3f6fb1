// Replacement for Android-PickerView (com.bigkoo.pickerview), written from the app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** The confirmed date. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
