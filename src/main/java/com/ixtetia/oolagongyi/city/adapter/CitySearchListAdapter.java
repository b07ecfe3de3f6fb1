/*
 * Shows search-result cities as a flat list, one city name per row, using the shared
 * item_city_normal layout. It registers a single item delegate, so every row is built and bound
 * the same way.
 */
package com.ixtetia.oolagongyi.city.adapter;

import android.content.Context;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.CityBean;
import com.zad.adapter.base.ItemViewDelegate;
import com.zad.adapter.base.MultiItemTypeAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class CitySearchListAdapter extends MultiItemTypeAdapter<CityBean> {

  public CitySearchListAdapter(Context context, List<CityBean> data) {
    super(context, data);
    addItemViewDelegate(new CityItemDelegate());
  }

  private class CityItemDelegate implements ItemViewDelegate<CityBean> {

    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_city_normal;
    }

    @Override
    public boolean isForViewType(CityBean item, int position) {
      // Accepting every item makes this delegate the only row type in the adapter.
      return true;
    }

    @Override
    public void convert(ViewHolder holder, CityBean cityBean, int position) {
      holder.setText(R.id.tv_city_name, cityBean.getCity());
    }
  }
}
