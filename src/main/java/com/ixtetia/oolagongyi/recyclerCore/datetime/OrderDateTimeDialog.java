/*
 * Shows a bottom-sheet dialog with two linked wheels, one for dates and one for the time slots of
 * the chosen date. It reports the pair through OnDateTimeSelectListener when OK is tapped. setData
 * takes a map from date string to slot list, fills the date wheel from the map's keys and the time
 * wheel from one key's list, then preselects values through setSelected. Turning the date wheel
 * swaps the time wheel's list and keeps the chosen slot if the new date offers it. Close cancels
 * without calling back.
 */
package com.ixtetia.oolagongyi.recyclerCore.datetime;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.ui.RecyclerWheelPicker;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.util.TextFormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderDateTimeDialog {

    /**
     * Inflates the picker layout into a dialog with the bottomSheetDialog style. It docks the
     * window to the bottom at full screen width, then wires wheels and buttons once in bindViews.
     */
    public OrderDateTimeDialog(Context context, OnDateTimeSelectListener listener) {
        this.listener = listener;
        dialog = new Dialog(context, R.style.bottomSheetDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_recycler_order_date_time_selector, null, false);
        dialog.setContentView(contentView);
        //底部显示，宽度铺满
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);

        //bind views
        bindViews(contentView);
    }

    private final Dialog dialog;
    private ArrayList<String> dates = new ArrayList<>();
    private HashMap<String, ArrayList<String>> dateToTimesMap = new HashMap<>();
    /**
     * References one list inside dateToTimesMap, the one for the date currently on the date wheel;
     * the time adapter reads its items and size straight from it.
     */
    private ArrayList<String> times = new ArrayList<>();
    private View okButton, closeButton;
    private RecyclerWheelPicker<String> datePicker, timePicker;
    private OnDateTimeSelectListener listener;

    private void bindViews(View rootView) {
        datePicker = rootView.findViewById(R.id.v_picker0);
        timePicker = rootView.findViewById(R.id.v_picker1);
        closeButton = rootView.findViewById(R.id.bt_close);
        okButton = rootView.findViewById(R.id.bt_ok);

        datePicker.setMaxShowSize(5);
        timePicker.setMaxShowSize(5);

        datePicker.setSelectedAreaHeight(ScreenUtils.dpToPx(40f));
        timePicker.setSelectedAreaHeight(ScreenUtils.dpToPx(40f));

        timePicker.setNestedScrollingEnabledCompat(true);
        datePicker.setNestedScrollingEnabledCompat(true);

        datePicker.setAdapter(new RecyclerWheelPicker.TextViewWheelAdapter<String>() {

            // Date keys are parsed as year-month-day and shown as month, day and bracketed
            // weekday. The weekday name follows the device's default locale, since neither format
            // is given one.
            SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd"), displayFormat = new SimpleDateFormat("M月d日 [E]");

            @Override
            protected String getItem(int index) {
                return dates.get(index);
            }

            @Override
            protected void onBindItem(@NonNull RecyclerWheelPicker.WheelViewHolder holder, int index, String data) {
                super.onBindItem(holder, index, data);
                TextView textView = holder.itemView.findViewById(RecyclerWheelPicker.TextViewWheelAdapter.getTextViewId());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, PickerConfig.TEXT_SIZE_SP);
                textView.setMaxLines(1);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }

            @Override
            protected int getDataSize() {
                return dates.size();
            }

            @Override
            protected String formatItem(int index, String data) {
                // A key that does not parse is shown as its raw string rather than dropping the
                // row.
                try {
                    return displayFormat.format(parseFormat.parse(data));
                } catch (ParseException e) {
                    e.printStackTrace();
                    return data;
                }
            }

            @Override
            protected void onItemOffsetChanged(RecyclerView.ViewHolder holder, float cuurOffset) {
                super.onItemOffsetChanged(holder, cuurOffset);
                TextView textView = holder.itemView.findViewById(RecyclerWheelPicker.TextViewWheelAdapter.getTextViewId());
                // Scale grows linearly with the offset size: offset 0 gives 0.6, ±0.5 gives 0.8
                // and ±1 gives 1.0. The same formula is used on the time wheel.
                textView.setScaleY(0.6f + Math.abs(cuurOffset) * PickerConfig.SCALE_RANGE);
                textView.setScaleX(0.6f + Math.abs(cuurOffset) * PickerConfig.SCALE_RANGE);
            }

            @Override
            protected int indexOfItem(String item) {
                // List.indexOf, so a value not among the dates gives -1.
                return dates.indexOf(item);
            }

            @Override
            protected void onItemSelected(RecyclerView.ViewHolder holder, int pos, String item) {
                // Records the choice and loads that date's times; OK reports it.
                selectedDate = item;
                times = dateToTimesMap.get(item);
                timePicker.getAdapter().notifyDataSetChanged();
                // If the slot picked under the previous date also exists for the new one, it stays
                // chosen. Otherwise the new date's first slot is taken, or null when that date has
                // no slots. The time wheel is then moved to match.
                if (!times.contains(selectedTime)) selectedTime = times.isEmpty() ? null : times.get(0);
                if (selectedTime != null) timePicker.setDefaultValue(selectedTime);
            }
        });

        timePicker.setAdapter(new RecyclerWheelPicker.TextViewWheelAdapter<String>() {

            @Override
            protected String getItem(int index) {
                return times.get(index);
            }

            @Override
            protected void onBindItem(@NonNull RecyclerWheelPicker.WheelViewHolder holder, int index, String data) {
                super.onBindItem(holder, index, data);
                TextView textView = holder.itemView.findViewById(RecyclerWheelPicker.TextViewWheelAdapter.getTextViewId());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, PickerConfig.TEXT_SIZE_SP);
                textView.setMaxLines(1);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }

            @Override
            protected int getDataSize() {
                return times.size();
            }

            @Override
            protected int indexOfItem(String item) {
                return times.indexOf(item);
            }

            @Override
            protected void onItemSelected(RecyclerView.ViewHolder holder, int pos, String item) {
                // Only records the slot; nothing is reported until OK is tapped.
                selectedTime = item;
            }

            @Override
            protected void onItemOffsetChanged(RecyclerView.ViewHolder holder, float cuurOffset) {
                super.onItemOffsetChanged(holder, cuurOffset);
                TextView textView = holder.itemView.findViewById(RecyclerWheelPicker.TextViewWheelAdapter.getTextViewId());
                textView.setScaleY(0.6f + Math.abs(cuurOffset) * PickerConfig.SCALE_RANGE);
                textView.setScaleX(0.6f + Math.abs(cuurOffset) * PickerConfig.SCALE_RANGE);
            }

            @Override
            protected String formatItem(int index, String data) {
                return data;
            }
        });

        closeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                // Cancels without notifying the listener, so the earlier selection held by the
                // caller stays in effect.
                dialog.cancel();
            }
        });

        okButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                // Reports whatever the wheels last selected. selectedTime can be null if the
                // chosen date's slot list was empty.
                dialog.cancel();
                if(listener != null) listener.onDateTimeSelected(selectedDate, selectedTime);
            }
        });
    }

    private String selectedDate, selectedTime;

    /**
     * Updates both the remembered values and the wheel positions, so OK reports these values even
     * if the user never scrolls.
     */
    public void setSelected(String date, String time){
        selectedDate = date;
        selectedTime = time;
        datePicker.setDefaultValue(date);
        timePicker.setDefaultValue(time);
    }

    //设置数据
    public OrderDateTimeDialog setData(HashMap<String, ArrayList<String>> dateToTimesMap, String selectDate, String selectTime){

        this.dateToTimesMap = dateToTimesMap;

        if(dateToTimesMap == null) dateToTimesMap = new HashMap<>();

        // Dates come out in HashMap iteration order, not sorted by date and not in the order the
        // caller built the map.
        dates = new ArrayList<>(dateToTimesMap.keySet());
        // The time wheel shows the preselected date's list (else the first key's) itself, not a copy.
        String initialDate = TextFormatUtils.isNullOrEmpty(selectDate) || !dateToTimesMap.containsKey(selectDate) ? dates.get(0) : selectDate;
        times = dateToTimesMap.get(initialDate);

        //更新data
        datePicker.getAdapter().notifyDataSetChanged();
        timePicker.getAdapter().notifyDataSetChanged();

        //更新选中时间
        setSelected(TextFormatUtils.isNullOrEmpty(selectDate)?dates.get(0):selectDate, TextFormatUtils.isNullOrEmpty(selectTime)?times.get(0):selectTime);
        // Returns this so a caller can chain show() directly.
        return this;
    }

    public void show(){
        dialog.show();
    }

    //*******************************************************
    //*                  自定义类和接口
    //*******************************************************

    public interface OnDateTimeSelectListener{
        /**
         * selectedTime may be null when the chosen date has no slots.
         */
        void onDateTimeSelected(String selectedDate, String selectedTime);
    }
}
