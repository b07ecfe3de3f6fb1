/*
 * Deprecated flat list of search-result cities. Each row shows a city name, and tapping it passes
 * the code and name to a CityPickListener. The background and divider are chosen by position so
 * the rows form one grouped block. setCities swaps the backing list and posts notifyDataSetChanged
 * to the main thread.
 */
package com.ixtetia.oolagongyi.city.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.App;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.city.CitySelectorActivity;
import com.ixtetia.oolagongyi.comm.beans.AreaCheckableCity;

import java.util.ArrayList;

@Deprecated
public class CitySelectorSearchAdapter extends RecyclerView.Adapter {

  private ArrayList<AreaCheckableCity> cities = new ArrayList<>();
  private CitySelectorActivity.CityPickListener listener;

  public CitySelectorSearchAdapter(CitySelectorActivity.CityPickListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return cities.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    TextView tvName = holder.itemView.findViewById(R.id.tv_name);
    View vDivider = holder.itemView.findViewById(R.id.v_divider);
    AreaCheckableCity city = cities.get(position);
    tvName.setText(city.getCity());
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With a null listener, taps do nothing.
        if (listener != null) {
          listener.onCityChosen(city.getCode(), city.getCity());
        }
      }
    });
    // With 3 items, position 0 gets selector_1 and no divider, position 1 gets selector_2 with a
    // divider, and position 2 gets selector_3 with a divider. A single item gets selector_0 and no
    // divider.
    if (getItemCount() == 1) {
      vDivider.setVisibility(View.GONE);
      tvName.setBackgroundResource(R.drawable.ic_bg_cities_selector_0);
    } else if (position == 0) {
      vDivider.setVisibility(View.GONE);
      tvName.setBackgroundResource(R.drawable.ic_bg_cities_selector_1);
    } else if (position == getItemCount() - 1) {
      vDivider.setVisibility(View.VISIBLE);
      tvName.setBackgroundResource(R.drawable.ic_bg_cities_selector_3);
    } else {
      vDivider.setVisibility(View.VISIBLE);
      tvName.setBackgroundResource(R.drawable.ic_bg_cities_selector_2);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The view is inflated with no parent, so its layout params are set in the holder's
    // initializer, with full width and wrap-content height.
    return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.view_city_selector_city_item, null)) {
      {
        itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
      }
    };
  }

  public void setCities(ArrayList<AreaCheckableCity> cities) {
    // Stores the caller's list itself, not a copy, so changes the caller makes to that list show
    // up on the next bind.
    this.cities = cities;
    App.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        notifyDataSetChanged();
      }
    });
  }


}
