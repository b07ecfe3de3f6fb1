/*
 * Grid version of the MVP list activity. Its base layout supplies a SmartRefreshLayout, a
 * HeaderGridView and a home button. Paging works as in the RecyclerView version: refresh resets
 * page to 1 and calls loadData, and updateLoadState uses the total page count to advance page or
 * mark the end of the data. Results are reported through a boolean error flag rather than a list.
 */
package com.ixtetia.oolagongyi.comm.base;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.AlphaImageView;
import com.ixtetia.oolagongyi.comm.view.HeaderGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class BaseMvpListActivityWithGridVIew<V extends BasePresenter> extends BaseMvpActivity {

  protected SmartRefreshLayout refreshLayout;
  protected HeaderGridView gridView;
  protected AlphaImageView homeActionButton;
  private float homeButtonX;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_base_list_layout_with_gridview;
  }

  public void setupHomeAction(String eventName) {
    homeActionButton.setVisibility(View.VISIBLE);
    homeActionButton.setOnClickListener((view) -> {
      finish();
      Intent intent = new Intent();
      intent.setAction(ResourceUtils.getString(R.string.string_to_main));
      // Unlike the RecyclerView version, this intent carries no task flags.
      startActivity(intent);
      onHomeActionClick(eventName);
    });
    // Captured once at set-up. The scroll listener animates translationX back to this value when
    // idle and moves it 200 pixels further during touch scrolling.
    homeButtonX = homeActionButton.getX();
    gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is AbsListView SCROLL_STATE_IDLE and 1 is SCROLL_STATE_TOUCH_SCROLL; a fling (2)
        // leaves the button in place.
        if (scrollState == 0) {
          homeActionButton.animate().translationX(homeButtonX).setDuration(500L).start();
        } else if (scrollState == 1) {
          homeActionButton.animate().translationX(homeButtonX + 200.0F).setDuration(500L).start();
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {

      }
    });
  }

  public void onHomeActionClick(String eventName) {
  }

  protected BaseAdapter adapter;
  protected int page = 1;
  protected final int pageSize = 10;

  public void showResult(boolean isError) {
    showResultState(isError, null, false);
  }

  public void finishRefreshWithPage(int pageCount, boolean hasMore) {
    refreshLayout.finishRefresh();
    updateLoadState(pageCount, hasMore);
  }

  public void updateLoadState(int pageCount, boolean hasMore) {
    // Example with pageCount 2: after page 1 loads, page becomes 2 and load-more stays open; once
    // page 2 loads, load-more reports no more data. The adapter is notified only when hasMore is
    // true.
    if (page >= pageCount) {
      refreshLayout.finishLoadMoreWithNoMoreData();
    } else {
      refreshLayout.finishLoadMore();
      ++page;
    }
    if (hasMore) {
      adapter.notifyDataSetChanged();
    }
  }

  public void finishLoadMore() {
    refreshLayout.finishLoadMore();
  }

  public void showResultState(boolean isError, String msg, boolean isNetError) {
    refreshLayout.finishRefresh();
    // isError picks the network-error or empty state; false only ends the refresh.
    if (isError) {
      if (isNetError) {
        showState(STATE_NET_ERROR, msg);
      } else {
        showState(STATE_EMPTY, msg);
      }
    }
  }

  @Override
  public void initView() {
    super.initView();

    homeActionButton = findViewById(R.id.iv_home_action);
    refreshLayout = (SmartRefreshLayout) findViewById(R.id.ll_refresh_layout);
    refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
    refreshLayout.setEnableRefresh(isRefreshEnabled());
    gridView = (HeaderGridView) findViewById(R.id.gridview);
    // Only creates the adapter; nothing in this class attaches it to gridView.
    adapter = createAdapter();
  }

  protected RecyclerView.LayoutManager createLayoutManager() {
    return new LinearLayoutManager(BaseMvpListActivityWithGridVIew.this,
        LinearLayoutManager.VERTICAL, false);
  }

  @Override
  public void initListener() {
    refreshLayout.setOnRefreshListener(layout -> onRefresh());
    refreshLayout.setOnLoadMoreListener(layout -> onLoadMore());
  }

  protected abstract BaseAdapter createAdapter();

  protected boolean isLoadMoreEnabled() {
    return true;
  }

  protected boolean isRefreshEnabled() {
    return true;
  }

  protected abstract void loadData();

  protected void onRefresh() {
    // Subclasses read page inside loadData, so it is reset before the call.
    page = 1;
    loadData();
  }

  protected void onLoadMore() {
    loadData();
  }

  public void resetHomeAction() {
    // Each call replaces both the click listener and the grid's scroll listener.
    setupHomeAction(null);
  }
}
