/*
 * Lists time slots for the chosen day as strings and marks one of them with an icon and a coloured
 * font. setTimes swaps in the slots for another day together with the slot to mark, and then
 * rebinds every row. A tap on a new row reports its position and text through onFailure of an
 * AddressErrorListener and then moves the mark. getSelectedTime and getSelectedPosition read back
 * the marked slot.
 */
package com.ixtetia.oolagongyi.main.recycle_address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.main.recycle_address.listener.AddressErrorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择时间 - 选择时间段 - 适配器
 */
public class SelectTimeAdapter extends RecyclerView.Adapter<SelectTimeAdapter.TimeViewHolder> {


  /**
   * Index into timeList of the marked slot; callers set it through setTimes or
   * setSelectedPosition.
   */
  int selectedPosition = 0;
  ArrayList<String> timeList;
  LayoutInflater inflater;
  int selectedColor;
  int unselectedColor;
  AddressErrorListener listener;

  public void setTimes(List<String> times, int selection) {
    timeList.clear();
    timeList.addAll(times);
    // The selection must be a valid index into the new list, or getSelectedTime will throw.
    this.selectedPosition = selection;
    notifyDataSetChanged();
  }

  public SelectTimeAdapter(Context context, List<String> times) {
    inflater = LayoutInflater.from(context);
    timeList = new ArrayList<>();
    timeList.addAll(times);
    this.selectedColor = context.getResources().getColor(R.color.color_f7b500);
    unselectedColor = context.getResources().getColor(R.color.color_666666);
  }

  public AddressErrorListener getListener() {
    return listener;
  }

  public String getSelectedTime() {
    // Throws if timeList is empty or selectedPosition is out of range.
    return timeList.get(selectedPosition);
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  @Override
  public int getItemCount() {
    return timeList.size();
  }

  /**
   * Does not rebind; the caller must notify the adapter for the rows to update.
   */
  public void setSelectedPosition(int position) {
    this.selectedPosition = position;
  }

  @NonNull
  @Override
  public TimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new TimeViewHolder(inflater.inflate(R.layout.item_time, parent, false));
  }

  public void setListener(AddressErrorListener listener) {
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(@NonNull TimeViewHolder holder, int position) {
    holder.timeText.setText(timeList.get(position));
    if (position == selectedPosition) {
      // Only the marked row shows the select icon; the others hide it with GONE, which frees its
      // space.
      holder.selectIcon.setVisibility(View.VISIBLE);
      holder.timeText.setTextColor(selectedColor);
    } else {
      holder.selectIcon.setVisibility(View.GONE);
      holder.timeText.setTextColor(unselectedColor);
    }

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == selectedPosition) {
          return;
        }
        if (listener != null) {
          // The callback runs before selectedPosition changes, so getSelectedPosition() inside it
          // still returns the previous row.
          listener.onFailure(adapterPosition, timeList.get(adapterPosition));
        }
        selectedPosition = adapterPosition;
        notifyDataSetChanged();
      }
    });
  }

  static class TimeViewHolder extends RecyclerView.ViewHolder {

    TextView timeText;
    ImageView selectIcon;

    TimeViewHolder(@NonNull View itemView) {
      super(itemView);
      // Time text and check icon views are looked up by id in the item_time layout.
      timeText = itemView.findViewById(R.id.time);
      selectIcon = itemView.findViewById(R.id.select);
    }
  }
}
