package com.ixtetia.oolagongyi.comm.base;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.callback.TextPairCallback;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.AlphaImageView;
import com.ixtetia.oolagongyi.comm.view.XRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Paged pull-to-refresh list fragment that works with any RecyclerView.Adapter and has no scroll
 * tracking. The subclass's loadData fetches currentPage. onLoadComplete and onPageLoaded stop the
 * indicators, advance the page and refresh the whole adapter. The setList methods turn a null or
 * empty list into an error. initView must run first, since later calls use refreshLayout and
 * adapter without null checks.
 */
public abstract class LanLoadBaseListFragmentWithBaseAdapter extends LanLoadBaseFragment {

  /**
   * One-based page to fetch next. refreshData resets it to 1, and onPageLoaded advances it.
   */
  protected int currentPage = 1;
  protected final int pageSize = 10;
  protected SmartRefreshLayout refreshLayout;
  protected XRecyclerView recyclerView;
  protected RecyclerView.Adapter adapter;
  /**
   * 首页Action
   */
  protected AlphaImageView homeActionView;
  /**
   * Base offset for the home action button, read by HomeActionAdapterScrollListener, which adds
   * 200 while dragging.
   */
  float homeActionTranslationX;

  protected void initBlockDialog() {
    finishLoadMore(refreshLayout);
  }

  protected abstract RecyclerView.Adapter createAdapter();

  protected RecyclerView.LayoutManager createLayoutManager() {
    return new LinearLayoutManager(
        activity,
        LinearLayoutManager.VERTICAL,
        false
    );
  }

  protected abstract void loadData();

  protected boolean isRefreshEnabled() {
    return true;
  }

  protected boolean isLoadMoreEnabled() {
    return true;
  }

  public void finishRefresh() {
    refreshLayout.finishLoadMore();
  }


  protected void refreshData() {
    currentPage = 1;
    loadData();
  }

  protected void loadMoreData() {
    loadData();
  }

  /**
   * Example: totalPage 2 at page 1 finishes load-more and moves to page 2. The next call at page 2
   * reports no more data and keeps the page.
   */
  public void onPageLoaded(int totalPage) {
    if (currentPage >= totalPage) {
      refreshLayout.finishLoadMoreWithNoMoreData();
    } else {
      refreshLayout.finishLoadMore();
      currentPage++;
    }

    // Requires initView to have assigned adapter. Every item is rebound, not just the new page.
    adapter.notifyDataSetChanged();
  }

  public void onLoadComplete(int totalPage) {
    // The inherited finishLoadMore runs on refreshLayout before paging is updated.
    initBlockDialog();
    onPageLoaded(totalPage);
  }

  public void scrollToTop() {
    if (recyclerView != null) {
      recyclerView.smoothScrollToPosition(0);
    }
  }

  @Override
  public void initView(View view) {
    // createAdapter runs inside initView, so state it depends on must be ready beforehand.
    homeActionView = view.findViewById(R.id.iv_home_action);
    refreshLayout = view.findViewById(R.id.ll_refresh_layout);
    refreshLayout.setEnableRefresh(isRefreshEnabled());
    refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
    recyclerView = view.findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(createLayoutManager());
    adapter = createAdapter();
    recyclerView.setAdapter(adapter);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_base_list_layout;
  }

  @Override
  public void initListener() {
    refreshLayout.setOnRefreshListener(layout -> {
      // Clear the inherited loadMoreFinished flag so paging can resume from page 1.
      loadMoreFinished = false;
      refreshData();
    });

    refreshLayout.setOnLoadMoreListener(layout -> loadMoreData());
  }

  public void setList(List list) {
    setListWithMessage(list, null, false);
  }

  public void setListWithCallback(
      List list,
      TextPairCallback textPairCallback) {
    setListWithCallback(list, null, false, textPairCallback);
  }

  public void setListWithCallback(
      List list,
      String message,
      boolean netWorkError,
      TextPairCallback textPairCallback) {
    initBlockDialog();
    // Null and empty lists count as empty. A non-empty list only stops the indicator.
    boolean isEmpty = list == null || list.isEmpty();
    if (isEmpty) {
      // Code 1028 is used for network errors and 1024 otherwise. Only the 1024 path receives
      // textPairCallback.
      if (netWorkError) {
        handleError(1028, message);
      } else {
        handleErrorWithListener(1024, message, textPairCallback);
      }
    }
  }

  public void setListWithMessage(List list, String message, boolean netWorkError) {
    initBlockDialog();
    boolean isEmpty = list == null || list.isEmpty();
    if (isEmpty) {
      if (netWorkError) {
        handleError(1028, message);
      } else {
        handleError(1024, message);
      }
    }
  }

  public void onMessage(String message) {
  }

  public void onBackToMain(String message) {
  }

  /**
   * Finishes the activity, launches an implicit intent whose action comes from a string resource,
   * then calls onBackToMain.
   */
  private void navigateToMain(String message, View view) {
    activity.finish();
    Intent intent = new Intent();
    intent.setAction(ResourceUtils.getString(R.string.string_to_main));
    this.startActivity(intent);
    onBackToMain(message);
  }
}
