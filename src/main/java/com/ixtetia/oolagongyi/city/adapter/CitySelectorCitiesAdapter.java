/*
 * Extends LocationSelectorCitiesAdapter with city-picker layouts and a section colour, and removes
 * the current city from the list the superclass displays. setCities keeps the full list and builds
 * a filtered copy on a background thread. The copy is posted back to the main thread and passed to
 * super.setCities. A selection runs the same filtering again, against whatever the current city
 * code is at that point. onBindExtra adjusts rows of view type 1 for their position within a run
 * of such rows.
 */
package com.ixtetia.oolagongyi.city.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.ixtetia.oolagongyi.App;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.adapter.LocationSelectorCitiesAdapter;
import com.ixtetia.oolagongyi.comm.beans.AreaCheckableCity;
import com.ixtetia.oolagongyi.core.LocationHelper;
import com.ixtetia.oolagongyi.frame.BaseActivity;

import java.util.ArrayList;

public class CitySelectorCitiesAdapter extends LocationSelectorCitiesAdapter {

  private ArrayList<AreaCheckableCity> allCities = new ArrayList<>();

  public CitySelectorCitiesAdapter(@NonNull VirtualLayoutManager layoutManager,
      BaseActivity context, OnCitySelectedListener listener) {
    // The wrapper passes each callback on only when the caller's listener is non-null, so a null
    // listener is accepted.
    super(layoutManager, context, new OnCitySelectedListener() {

      @Override
      public void onCityChosen(String cityCode, String cityName) {
        if (listener != null) {
          listener.onCityChosen(cityCode, cityName);
        }
      }

      @Override
      public void onCurrentCityChosen(String cityCode, String cityName) {
        if (listener != null) {
          listener.onCurrentCityChosen(cityCode, cityName);
        }
      }
    });
    setLayoutRes(
        R.layout.view_city_selector_city_current,
        R.layout.view_city_selector_city_hot,
        R.layout.view_city_selector_city_hot_tag,
        R.layout.view_city_selector_city_item,
        R.layout.view_city_selector_city_item_tag
    );
    setSectionStart(Color.parseColor("#f0f2f9"));
  }

  @Override
  public void setCities(ArrayList<AreaCheckableCity> cities) {
    // allCities keeps the full list. Only a filtered copy goes to the superclass, so a city hidden
    // earlier can return after the current city changes.
    this.allCities = cities;
    refreshLayoutHelpers();
  }

  /**
   * The copy is taken inside the background task from allCities as it stands when the task runs.
   * The original list is never changed.
   */
  private void refreshLayoutHelpers() {

    App.runInBackground(new Runnable() {
      @Override
      public void run() {
        ArrayList<AreaCheckableCity> allCitiesCopy = new ArrayList<>(allCities);
        // With no current city code, the whole list is passed through unfiltered.
        if (getCurrentCityCode() != null) {
          for (AreaCheckableCity city : allCitiesCopy) {
            // For municipality codes, the entry is compared with the current city code after
            // converting it through toProvinceCode. Every other entry is compared with the current
            // city code directly.
            if (LocationHelper.isMunicipalityCode(city.getCode())) {
              if (city.getCode()
                  .equals(LocationHelper.toProvinceCode(getCurrentCityCode()))) {
                // Only the first match is removed. Breaking right after the removal ends the
                // for-each loop before its iterator can throw ConcurrentModificationException.
                allCitiesCopy.remove(city);
                break;
              }
            } else {
              if (city.getCode()
                  .equals(getCurrentCityCode())) {
                allCitiesCopy.remove(city);
                break;
              }
            }
          }
        }
        // The filtered list is handed to the superclass on the main thread, where RecyclerView
        // adapter updates belong.
        App.runOnMainThread(new Runnable() {
          @Override
          public void run() {
            CitySelectorCitiesAdapter.super.setCities(allCitiesCopy);
          }
        });
      }
    });
  }

  @Override
  protected void onBindExtra(@NonNull RecyclerView.ViewHolder holder, final int position) {
    super.onBindExtra(holder, position);

    // Type 1 rows get their background from the types of their neighbours. Type 0 on both sides
    // gives selector_0 (a single row), type 1 on both sides gives selector_2 (middle), 0 before
    // and 1 after gives selector_1 (first), and 1 before and 0 after gives selector_3 (last). The
    // first and middle cases hide the divider; the last case shows it.
    switch (getItemViewType(position)) {
      case 1:
        TextView tvName = holder.itemView.findViewById(R.id.tv_name);
        View vDivider = holder.itemView.findViewById(R.id.v_divider);
        // Default background, kept when no neighbour pattern below matches. In that case the
        // divider keeps its visibility from the view's last bind.
        tvName.setBackgroundResource(
            R.drawable.ic_bg_cities_selector_0);

        if (getItemViewType(position - 1) == 0
            && getItemViewType(position + 1) == 0) {
          //只有一项
          tvName.setBackgroundResource(
              R.drawable.ic_bg_cities_selector_0);
          vDivider.setVisibility(View.GONE);
        } else if (getItemViewType(position - 1) == 1
            && getItemViewType(position + 1) == 1) {
          //中间一项
          tvName.setBackgroundResource(
              R.drawable.ic_bg_cities_selector_2);
          vDivider.setVisibility(View.VISIBLE);
        } else if (getItemViewType(position - 1) == 0
            && getItemViewType(position + 1) == 1) {
          //第一项
          tvName.setBackgroundResource(
              R.drawable.ic_bg_cities_selector_1);
          vDivider.setVisibility(View.GONE);
        } else if (getItemViewType(position - 1) == 1
            && getItemViewType(position + 1) == 0) {
          //最后一项
          tvName.setBackgroundResource(
              R.drawable.ic_bg_cities_selector_3);
          vDivider.setVisibility(View.VISIBLE);
        }
        // Resets full width and wrap-content height on the bound view.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        break;
      case 0:
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        break;
    }
  }

  @Override
  protected void onCitySelected(String cityCode, String cityName) {
    // Rebuilding after the superclass handles the selection means the filter reads the current
    // city code only after the superclass has processed the selection.
    super.onCitySelected(cityCode, cityName);
    //选中之后 需要刷新布局
    refreshLayoutHelpers();
  }


}
