/*
 * Shows the full city list with a hot-city section and a letter index bar, reporting load results
 * to the activity through OnCityListListener. initData picks a preselected city from the arguments
 * or, with location permission, from a location lookup, then loadData asks HotCityPresenter for
 * cities using the adapter's selected code and name. showCityList sets the vlayout helpers for the
 * sections and fills the cities list in place, the same instance the activity gives to the search
 * fragment. Choosing a city calls the activity's static pick callback and finishes the activity.
 */
package com.ixtetia.oolagongyi.city;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.baidu.location.BDLocation;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.address.map.MapLocationHelper;
import com.ixtetia.oolagongyi.city.adapter.CitySelectListAdapter;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment;
import com.ixtetia.oolagongyi.comm.beans.CityBean;
import com.ixtetia.oolagongyi.comm.utils.KeyboardUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.LetterListView;
import com.ixtetia.oolagongyi.core.LocationHelper;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zad.adapter.base.MultiItemTypeAdapter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Desc: 城市列表
 */
public class CitySelectListFragment extends LanLoadBaseListFragment implements CityContract.CityListView {

  private CitySelectListAdapter cityAdapter;
  private VirtualLayoutManager layoutManager;
  private LetterListView letterView;
  private HotCityPresenter hotCityPresenter;
  private OnCityListListener listener;
  /**
   * Maps each index letter to its adapter position; set by showCityList and used by the letter
   * bar.
   */
  private LinkedHashMap<String, Integer> letterIndex;
  /**
   * Filled in place and returned as is by getCities, so outside holders see later loads.
   */
  private List<CityBean> cities = new ArrayList<>();

  public interface OnCityListListener {

    void onListLoaded();

    void onListError(int code, String msg);

  }

  public void setOnCityListListener(OnCityListListener listener) {
    this.listener = listener;
  }

  /**
   * Does not call super. It finds the refresh layout and recycler itself and installs cityAdapter on
   * a VirtualLayoutManager.
   */
  @Override
  public void initView(View view) {
    letterView = view.findViewById(R.id.letter_view);

    refreshLayout = view.findViewById(R.id.ll_refresh_layout);
    refreshLayout.setEnableRefresh(this.isRefreshEnabled());
    refreshLayout.setEnableLoadMore(this.isLoadMoreEnabled());

    recyclerView = view.findViewById(cn.jzvd.R.id.recyclerView);
    // The margins are written into the recycler's current params; the cast requires the recycler's
    // params to be SmartRefreshLayout params.
    ViewGroup.MarginLayoutParams layoutParams = (SmartRefreshLayout.LayoutParams) recyclerView.getLayoutParams();
    layoutParams.leftMargin = ResourceUtils.dpToPx(15f);
    layoutParams.rightMargin = ResourceUtils.dpToPx(30f);
    // createLayoutManager also stores the layoutManager field, which must be set before the
    // adapter is built on the next line.
    recyclerView.setLayoutManager(this.createLayoutManager());

    cityAdapter = new CitySelectListAdapter(
            activity, layoutManager, cities);
    recyclerView.setAdapter(cityAdapter);
  }

  @Override
  public int getLayoutId() {
    setUserVisibleHint(true);
    return R.layout.fragment_city_select_list;
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    layoutManager = new VirtualLayoutManager(activity);
    return layoutManager;
  }

  @Override
  protected void loadData() {
    if (hotCityPresenter != null) {
      // Reads the adapter's current selection, so it needs initView to have created cityAdapter.
      hotCityPresenter.loadCities(cityAdapter.getSelectedCode(), cityAdapter.getSelectedName());
    }
  }

  @Override
  public BasePresenter createPresenter() {
    hotCityPresenter = new HotCityPresenter();
    return hotCityPresenter;
  }

  @Override
  public CompositeDisposable getSubscriber() {
    return getDisposables();
  }

  public List<CityBean> getCities() {
    return cities;
  }

  public void scrollToTop2() {
    if (layoutManager != null) {
      layoutManager.scrollToPositionWithOffset(0, 0);
    }
  }

  @Override
  protected void initData() {
    showLoading();
    Bundle arguments = this.getArguments();
    // Arguments from the activity use the "cityCode" and "cityName" keys; the name is read only
    // when a code is present.
    if ((arguments != null) && arguments.getString("cityCode") != null) {
      // 根据透传过来
      cityAdapter.setSelectedCity(arguments.getString("cityCode"),
              arguments.getString("cityName"));
    } else if (MapLocationHelper.hasLocationPermission(activity)) {
      // 请求百度定位
      MapLocationHelper.requestLocation(new MapLocationHelper.LocationCallback() {
        @Override
        public void onLocationReceived(BDLocation location) {
          // 完成自动定位 保存城市
          cityAdapter.setSelectedCity(
                  LocationHelper.toCityCode(location.getAdCode()),
                  location.getCity());
        }

        @Override
        public void onLocationFailed() {
        }
      });
    }
    // The load starts on every path, whether the selection came from arguments, from location or
    // not at all.
    loadData();
  }

  @Override
  public void initListener() {
    super.initListener();
    letterView.setOnTouchingLetterChangedListener((letter, isTouch) -> {
      if (isTouch) {
        // The "热门" entry scrolls to the hot section at position 0.
        if (TextUtils.equals(letter, "热门")) {
          layoutManager.scrollToPositionWithOffset(0, 0);
        } else if (letterIndex != null && letterIndex.containsKey(letter)) {
          int position = letterIndex.get(letter);
          layoutManager.scrollToPositionWithOffset(position, 0);
        }
      }
    });

    // The activity finishes even when no pick callback is set.
    cityAdapter.setOnCitySelectListener((cityCode, cityName) -> {
      if (CitySelectListActivity.cityPickCallback != null) {
        CitySelectListActivity.cityPickCallback.onCityPicked(cityCode, cityName);
      }
      activity.finish();
    });

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        KeyboardUtils.hideKeyboard(recyclerView);
      }
    });
  }

  @Override
  protected void onRetryClick() {
    showLoading();
    loadData();
  }

  @Override
  public void showCityList(List<CityBean> cities,
          LinkedHashMap<String, Integer> letterIndex, int hotCount) {
    hideLoading();
    // The listener is told the load worked before the result is checked, so an empty list still
    // counts as loaded.
    if (this.listener != null) {
      this.listener.onListLoaded();
    }
    refreshLayout.finishRefresh();

    // The three helpers span every item: with 100 cities and hotCount 12 they cover 2 default
    // rows, then 10 cells in a 3-column grid, then 88 default rows. An empty result leaves the
    // earlier list and helpers in place.
    if (cities != null && cities.size() > 0) {
      List<LayoutHelper> adapters = new LinkedList<>();
      adapters.add(DefaultLayoutHelper.newHelper(2));
      adapters.add(new GridLayoutHelper(3, hotCount - 2, ResourceUtils.dpToPx(10f), 0));
      adapters.add(DefaultLayoutHelper.newHelper(cities.size() - hotCount));
      layoutManager.setLayoutHelpers(adapters);

      this.cities.clear();
      this.cities.addAll(cities);
      cityAdapter.notifyDataSetChanged();
    }

    // With an empty index the bar is hidden but the previous letterIndex is kept.
    if (letterIndex != null && letterIndex.size() > 0) {
      this.letterIndex = letterIndex;
      letterView.setVisibility(View.VISIBLE);
      letterView.setLetters(new ArrayList<>(letterIndex.keySet()));
    } else {
      letterView.setVisibility(View.GONE);
    }
  }

  @Override
  public void showListError(int code, String msg) {
    hideLoading();
    this.refreshLayout.finishRefresh();
    // The toast is shown only when the inherited isNotBlocked check passes, but the listener is
    // told about the error every time.
    if (isNotBlocked(code)) {
      ToastUtils.showShortToast(msg);
    }
    if (listener != null) {
      listener.onListError(code, msg);
    }
  }

  @Override
  protected MultiItemTypeAdapter createAdapter() {
    // No base-class adapter is needed because initView sets cityAdapter directly.
    return null;
  }

  @Override
  protected boolean isLoadMoreEnabled() {
    return false;
  }
}
