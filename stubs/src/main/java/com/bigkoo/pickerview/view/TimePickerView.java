// Replacement for Android-PickerView (com.bigkoo.pickerview), written from the app's calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Wheels for the fields switched on by setType (year, month, day, hour, minute, second), kept
 * within the range date; confirming hands the picked date to the listener.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final boolean centerLabel;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final Calendar selected = Calendar.getInstance();

    public TimePickerView(Context context, Options options, OnTimeSelectListener listener, boolean[] type,
                          Calendar start, Calendar end, boolean centerLabel) {
        super(context, options);
        this.listener = listener;
        this.start = start;
        this.end = end;
        this.centerLabel = centerLabel;
        for (int i = 0; i < FIELDS.length; i++) {
            if (type == null || (i < type.length && type[i])) {
                final int index = i;
                pickers[i] = addWheel();
                pickers[i].setOnValueChangedListener((picker, oldValue, newValue) -> select(index, newValue));
            }
        }
        clampAndRefresh();
    }

    /** A wheel moved: the day is kept within the month it now falls in. */
    private void select(int index, int value) {
        if (index == 2) {
            selected.set(Calendar.DAY_OF_MONTH, value);
        } else {
            int day = selected.get(Calendar.DAY_OF_MONTH);
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(FIELDS[index], index == 1 ? value - 1 : value);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        clampAndRefresh();
    }

    public void setDate(Calendar date) {
        selected.setTimeInMillis(date.getTimeInMillis());
        clampAndRefresh();
    }

    private void clampAndRefresh() {
        if (start != null && selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker picker = pickers[i];
            if (picker == null) {
                continue;
            }
            int min = selected.getActualMinimum(FIELDS[i]);
            int max = selected.getActualMaximum(FIELDS[i]);
            if (i == 0) {
                // With no start or end date, this stub spans 100 years either side of the
                // selection, whereas Android-PickerView defaults to the years 1900 to 2100.
                min = start != null ? start.get(Calendar.YEAR) : selected.get(Calendar.YEAR) - 100;
                max = end != null ? end.get(Calendar.YEAR) : selected.get(Calendar.YEAR) + 100;
            } else if (sameAbove(start, i)) {
                min = start.get(FIELDS[i]);
            }
            if (i > 0 && sameAbove(end, i)) {
                max = end.get(FIELDS[i]);
            }
            int offset = i == 1 ? 1 : 0;
            String[] labels = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                // With centerLabel set, this stub shows no unit label at all, whereas
                // Android-PickerView then shows the label beside the centre item only and not on
                // every row.
                labels[v - min] = (v + offset) + (centerLabel ? "" : LABELS[i]);
            }
            picker.setDisplayedValues(null);
            picker.setMinValue(min + offset);
            picker.setMaxValue(max + offset);
            picker.setDisplayedValues(labels);
            picker.setValue(selected.get(FIELDS[i]) + offset);
        }
    }

    /** Whether the bound has the same values as the selection in every field above field i. */
    private boolean sameAbove(Calendar bound, int field) {
        if (bound == null) {
            return false;
        }
        for (int i = 0; i < field; i++) {
            if (bound.get(FIELDS[i]) != selected.get(FIELDS[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void returnData() {
        if (listener != null) {
            Date date = selected.getTime();
            listener.onTimeSelect(date, rootView());
        }
    }
}
