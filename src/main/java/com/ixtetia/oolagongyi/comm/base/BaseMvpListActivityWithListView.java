/*
 * Runs a paged ListView screen with pull-to-refresh and load-more on top of BaseMvpActivity.
 * initView finds the refresh layout, the list and the floating home button, and installs the
 * adapter the subclass returns from ensureBlockDialog. initListener sends pull-to-refresh to
 * onRefresh, which resets page to 1, and load-more to onLoadMore; both end in the subclass's
 * loadData. When data arrives the subclass calls showLoaded or loadNextPage with the total page
 * count, which stops the indicators, advances page and redraws the list.
 */
package com.ixtetia.oolagongyi.comm.base;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.AlphaImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class BaseMvpListActivityWithListView<V extends BasePresenter> extends BaseMvpActivity {

  /**
   * One-based page index: onRefresh resets it to 1 and only loadNextPage advances it.
   */
  protected int page = 1;
  protected final int pageSize = 10;
  protected BaseAdapter adapter;
  protected SmartRefreshLayout refreshLayout;
  protected AlphaImageView homeActionView;
  protected ListView listView;
  private float savedTranslationX;


  protected abstract void loadData();

  @Override
  public int getLayoutResId() {
    return R.layout.activity_base_list_layout_with_listview;
  }

  /**
   * Example: page 1 and totalPages 3 stop the load-more spinner and make page 2; page 3 and
   * totalPages 3 show the no-more-data footer and leave page at 3. The adapter is redrawn in both
   * cases.
   */
  public void loadNextPage(int totalPages) {
    if (page >= totalPages) {
      refreshLayout.finishLoadMoreWithNoMoreData();
    } else {
      refreshLayout.finishLoadMore();
      page++;
    }
    adapter.notifyDataSetChanged();
  }

  protected RecyclerView.LayoutManager createLayoutManager() {
    return new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
  }

  @Override
  public void initListener() {
    // refreshLayout is dereferenced here, so initView must have run first.
    refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh());
    refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore());
  }


  public void loadEnd() {
    refreshLayout.finishLoadMore();
  }

  /**
   * The argument is passed on as the total page count, not as the current page.
   */
  public void showLoaded(int page) {
    refreshLayout.finishRefresh();
    loadNextPage(page);
  }

  @Override
  public void initView() {
    super.initView();
    homeActionView = findViewById(R.id.iv_home_action);
    refreshLayout = findViewById(R.id.ll_refresh_layout);
    // The two overridable switches are read only here, so changing what they return later has no
    // effect.
    refreshLayout.setEnableRefresh(isRefreshEnabled());
    refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
    listView = findViewById(R.id.listView);
    adapter = ensureBlockDialog();
    listView.setAdapter(adapter);
  }

  protected boolean isRefreshEnabled() {
    return true;
  }

  protected boolean isLoadMoreEnabled() {
    return true;
  }

  protected void onLoadMore() {
    loadData();
  }

  protected void onRefresh() {
    page = 1;
    loadData();
  }

  protected abstract BaseAdapter ensureBlockDialog();


  public void onComplete(boolean loadSuccess) {
    onComplete(loadSuccess, null, false);
  }

  public void showHomeAction() {
    showHomeAction(null);
  }

  public void onHomeActionClicked(String topic) {

  }

  /**
   * Each call replaces the list's scroll listener. The X position captured below is the resting
   * target: touch scrolling slides the button 200 px right of it, and going idle slides it back,
   * both over 500 ms; a fling leaves the button where it is.
   */
  public void showHomeAction(String topic) {
    homeActionView.setVisibility(View.VISIBLE);
    homeActionView.setOnClickListener(v -> {
      // The current screen is finished before the intent is sent; its action string comes from a
      // resource, and the hook runs last with the topic passed in.
      finish();
      Intent intent = new Intent();
      intent.setAction(ResourceUtils.getString(R.string.string_to_main));
      startActivity(intent);
      onHomeActionClicked(topic);
    });
    savedTranslationX = homeActionView.getX();
    // Slide the home button aside while the list is dragged, bring it back when idle
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
          homeActionView.animate()
              .translationX(savedTranslationX)
              .setDuration(500)
              .start();

        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
          homeActionView.animate()
              .translationX(savedTranslationX + 200)
              .setDuration(500)
              .start();
        }
      }

      @Override
      public void onScroll(AbsListView absListView, int i, int i1, int i2) {
      }
    });
  }

  public void onComplete(boolean loadSuccess, String msg, boolean showRetry) {
    // The refresh spinner always stops, but a state is shown only when loadSuccess is true; 4096
    // and 2457 match CODE_RETRY and CODE_LOADING in BaseMvpToTopActivity.
    refreshLayout.finishRefresh();
    if (loadSuccess) {
      if (showRetry) {
        showState(4096, msg);
      } else {
        showState(2457, msg);
      }
    }
  }
}
