/*
 * Shows city search results for a keyword, searching the city list passed in the fragment's
 * arguments. The activity calls search() on each query change; it drops pending requests, stores
 * the keyword and asks CitySearchPresenter, which answers through showCities or showError. Tapping
 * a result sends its code and name to the activity's static pick callback and closes the activity.
 * Hiding the fragment cancels requests, and every visibility change empties the list.
 */
package com.ixtetia.oolagongyi.city;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.city.adapter.CitySearchListAdapter;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment;
import com.ixtetia.oolagongyi.comm.beans.AreaCheckableCity;
import com.ixtetia.oolagongyi.comm.beans.CityBean;
import com.ixtetia.oolagongyi.comm.networks.ResponseError;
import com.ixtetia.oolagongyi.comm.utils.KeyboardUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.zad.adapter.base.MultiItemTypeAdapter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 搜索城市列表
 */
public class CitySearchListFragment extends LanLoadBaseListFragment implements CityContract.CityView {

  /**
   * The adapter's backing list, filled in place with clear/addAll and never replaced, so the
   * adapter built in createAdapter keeps seeing current results.
   */
  private List<CityBean> cities = new ArrayList<>();
  private CitySearchPresenter searchPresenter;
  /**
   * Full city list read from the "cityList" argument and handed to the presenter as the search
   * source; null when the argument is absent.
   */
  private List<CityBean> cityList;
  /**
   * Last keyword passed to search(), reused by onRetryClick; null until the first search.
   */
  private String keyword;
  /**
   * Logo size for error states; 0 means not yet resolved, and showError resolves it once.
   */
  private int iconSize;

  @Override
  public int getLayoutId() {
    setUserVisibleHint(true);
    return super.getLayoutId();
  }

  @Override
  public void initView(View view) {
    super.initView(view);
    int padding = ResourceUtils.getDimensionPixelSize(R.dimen.dp_15);
    recyclerView.setPadding(padding, 0, padding, 0);
  }

  @Override
  protected MultiItemTypeAdapter createAdapter() {
    return new CitySearchListAdapter(activity, cities);
  }

  @Override
  protected boolean isRefreshEnabled() {
    return false;
  }

  @Override
  protected boolean isLoadMoreEnabled() {
    return false;
  }

  /**
   * Left empty because results only arrive through search(), so loads from the base class fetch
   * nothing.
   */
  @Override
  protected void loadData() {

  }

  public void search(String keyword) {
    // Drops any request still pending for the previous keyword before starting the new one.
    disposeRequests();
    this.keyword = keyword;
    // The presenter exists only after createPresenter has run; before that the keyword is stored
    // but no search starts.
    if (searchPresenter != null) {
      searchPresenter.search(keyword);
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (hidden) {
      disposeRequests();
    }
    // The list is cleared on both hide and show, so the search view always reopens empty.
    if (cities != null) {
      cities.clear();
    }
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public CompositeDisposable getSubscriber() {
    return getDisposables();
  }

  @Override
  public BasePresenter createPresenter() {
    searchPresenter = new CitySearchPresenter();
    return searchPresenter;
  }

  @Override
  protected void initData() {
    Bundle arguments = getArguments();
    if (arguments != null) {
      // Unchecked cast of the list the activity stores under EXTRA_CITY_LIST.
      cityList = (List<CityBean>) arguments.getSerializable("cityList");
    }
    if (searchPresenter != null) {
      searchPresenter.setCities(cityList);
    }
  }

  @Override
  public void showCities(List<CityBean> cities) {
    hideLoading();
    if (loadingLayout != null) {
      loadingLayout.showContent();
    }
    if (this.cities != null) {
      this.cities.clear();
    }
    // A null reply leaves the list empty.
    if (cities != null) {
      this.cities.addAll(cities);
    }
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void initListener() {
    super.initListener();
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        KeyboardUtils.hideKeyboard(recyclerView);
      }
    });

    // position indexes the cities list; the activity still finishes when no callback is set, and
    // the pick is then lost.
    adapter.setOnItemClickListener((view, holder, position) -> {
      if (CitySelectListActivity.cityPickCallback != null) {
        AreaCheckableCity city = cities.get(position);
        CitySelectListActivity.cityPickCallback.onCityPicked(city.getCode(), city.getCity());
      }
      activity.finish();
    });
  }

  @Override
  protected void onRetryClick() {
    // Repeats the last search; with no earlier search the keyword passed is null.
    search(keyword);
  }

  @Override
  public void showError(int code, String msg) {
    hideLoading();
    if (this.cities != null) {
      this.cities.clear();
    }

    if (iconSize == 0) {
      iconSize = ResourceUtils.getDimensionPixelSize(R.dimen.dp_60);
    }
    if (loadingLayout != null) {
      // A busy network shows the message with the flag set to true and only resizes the current
      // logo; any other error uses the search-group icon.
      if (code == ResponseError.NETWORK_BUSY.getCode()) {
        setListWithMessage(cities, msg, true);
        loadingLayout.setLogoSize(iconSize, iconSize);
      } else {
        setListWithMessage(cities, msg, false);
        loadingLayout.setLogo(R.mipmap.icon_search_group, iconSize, iconSize);
      }
    }
  }

}
