/*
 * Shows a row of dates, each with its weekday, and keeps one of them chosen by its position in the
 * list. The chosen row gets a larger coloured font and the others a smaller grey one. A tap on a
 * new row moves the choice, rebinds every row and reports the new position and date key through
 * onError of an AddressErrorListener. Callers read the choice back with getSelectedKey or
 * getSelectedPosition.
 */
package com.ixtetia.oolagongyi.main.recycle_address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.DateAndWeek;
import com.ixtetia.oolagongyi.main.recycle_address.listener.AddressErrorListener;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择时间 - 选择日期 - 适配器
 */
public class SelectDateAdapter extends RecyclerView.Adapter<SelectDateAdapter.DateViewHolder> {

  /**
   * Index into dates of the chosen row; it starts at the first date.
   */
  int selectedPosition = 0;
  ArrayList<DateAndWeek> dates;
  LayoutInflater inflater;
  int selectedColor;
  int unselectedColor;
  float selectedTextSize;
  float unselectedTextSize;
  AddressErrorListener errorListener;

  public SelectDateAdapter(Context context, List<DateAndWeek> dates) {
    inflater = LayoutInflater.from(context);
    // Copies the given dates so that later changes to the caller's list do not affect the rows.
    this.dates = new ArrayList<>();
    this.dates.addAll(dates);
    selectedColor = context.getResources().getColor(R.color.color_F7B500);
    unselectedColor = context.getResources().getColor(R.color.color_666666);
    float ss14 = context.getResources().getDimension(R.dimen.sp_14);
    float ss12 = context.getResources().getDimension(R.dimen.sp_12);
    // getDimension gives pixels but setTextSize(float) expects sp, so dividing by scaledDensity
    // converts back; e.g. 14sp at a scaledDensity of 3 reads as 42px and becomes 14.
    selectedTextSize = ss14 / context.getResources().getDisplayMetrics().scaledDensity;
    unselectedTextSize = ss12 / context.getResources().getDisplayMetrics().scaledDensity;
  }

  public void setListener(AddressErrorListener _listener) {
    this.errorListener = _listener;
  }

  public AddressErrorListener getListener() {
    return errorListener;
  }

  public String getSelectedKey() {
    // Throws if dates is empty or selectedPosition is out of range.
    return dates.get(selectedPosition).getKey();
  }

  /**
   * Rows are not rebound here, so the caller must call a notify method to update them.
   */
  public void setSelectedPosition(int position) {
    selectedPosition = position;
  }

  @Override
  public int getItemCount() {
    return dates.size();
  }

  @Override
  public void onBindViewHolder(@NonNull DateViewHolder holder, int position) {
    DateAndWeek dateAndWeek = dates.get(position);
    holder.dateText.setText(dateAndWeek.getDate());
    holder.weekText.setText(dateAndWeek.getWeek());
    if (selectedPosition == position) {
      holder.dateText.setTextColor(selectedColor);
      holder.weekText.setTextColor(selectedColor);
      holder.dateText.setTextSize(selectedTextSize);
      holder.weekText.setTextSize(selectedTextSize);
      // Unselected weekdays are drawn fake-bold and the selected one is not.
      holder.weekText.getPaint().setFakeBoldText(false);
    } else {
      holder.dateText.setTextColor(unselectedColor);
      holder.weekText.setTextColor(unselectedColor);
      holder.dateText.setTextSize(unselectedTextSize);
      holder.weekText.setTextSize(unselectedTextSize);
      holder.weekText.getPaint().setFakeBoldText(true);
    }
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        int adapterPosition = holder.getAdapterPosition();
        // NO_POSITION means the holder is no longer bound to an item; a tap on the row already
        // chosen changes nothing and fires no callback.
        if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition == selectedPosition) {
          return;
        }
        selectedPosition = adapterPosition;
        notifyDataSetChanged();
        if (errorListener != null) {
          // The callback runs after selectedPosition is updated, so getSelectedKey() inside it
          // returns the new key.
          errorListener.onError(adapterPosition, dates.get(adapterPosition).getKey());
        }


      }
    });
  }


  public int getSelectedPosition() {
    return selectedPosition;
  }

  @NonNull
  @Override
  public DateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new DateViewHolder(inflater.inflate(R.layout.item_date, parent, false));
  }

  static class DateViewHolder extends RecyclerView.ViewHolder {

    TextView dateText;
    TextView weekText;

    public DateViewHolder(@NonNull View itemView) {
      super(itemView);
      // Date and weekday views are looked up by id in the item_date layout.
      dateText = itemView.findViewById(R.id.data);
      weekText = itemView.findViewById(R.id.week);
    }
  }
}
