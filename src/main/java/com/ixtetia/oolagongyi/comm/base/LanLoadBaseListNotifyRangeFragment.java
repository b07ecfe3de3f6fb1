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
import com.zad.adapter.base.MultiItemTypeAdapter;

import java.util.List;

/**
 * 使用notify
 */
public abstract class LanLoadBaseListNotifyRangeFragment extends LanLoadBaseFragment {

  /**
   * One-based page to fetch next. refreshData resets it to 1, and both page callbacks advance it
   * while it is below totalPage.
   */
  protected int currentPage = 1;
  protected final int pageSize = 10;
  protected SmartRefreshLayout refreshLayout;
  protected XRecyclerView recyclerView;
  protected MultiItemTypeAdapter adapter;
  /**
   * 首页Action
   */
  protected AlphaImageView homeActionView;
  /**
   * Base offset for the home action button. HomeActionNotifyScrollListener adds 200 to it while
   * the list is dragged.
   */
  float homeActionTranslationX;

  protected abstract MultiItemTypeAdapter createAdapter();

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
   * Example: totalPage 4 at page 4 reports no more data and keeps page 4. At page 1 it finishes
   * load-more and moves to page 2.
   */
  public void onPageLoaded(int totalPage) {
    if (currentPage >= totalPage) {
      refreshLayout.finishLoadMoreWithNoMoreData();
    } else {
      refreshLayout.finishLoadMore();
      currentPage++;
    }

    adapter.notifyDataSetChanged();
  }

  /**
   * Uses the same page rule as onPageLoaded but notifies only the appended range. For example, 10
   * new items after 20 existing ones give positionStart 20 and itemCount 10. The data must already
   * contain them.
   */
  public void onItemsInserted(int totalPage, int positionStart, int itemCount) {
    if (currentPage >= totalPage) {
      refreshLayout.finishLoadMoreWithNoMoreData();
    } else {
      refreshLayout.finishLoadMore();
      currentPage++;
    }

    adapter.notifyItemRangeInserted(positionStart, itemCount);
  }

  /**
   * This variant has no initBlockDialog and calls refreshLayout.finishRefresh() directly before paging.
   */
  public void onLoadComplete(int totalPage) {
    refreshLayout.finishRefresh();
    onPageLoaded(totalPage);
  }

  public void scrollToTop() {
    if (recyclerView != null) {
      recyclerView.smoothScrollToPosition(0);
    }
  }

  @Override
  public void initView(View view) {
    // createAdapter is called during initView, so anything it reads must be set earlier.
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
    // Unlike the other list bases, refresh here goes straight to refreshData without touching
    // loadMoreFinished.
    refreshLayout.setOnRefreshListener(layout -> refreshData());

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
    refreshLayout.finishRefresh();
    // Null and empty lists are treated alike. A non-empty list only ends the refresh animation.
    boolean isEmpty = list == null || list.isEmpty();
    if (isEmpty) {
      // 1028 is used when netWorkError is set and 1024 otherwise. textPairCallback reaches only
      // the 1024 path.
      if (netWorkError) {
        handleError(1028, message);
      } else {
        handleErrorWithListener(1024, message, textPairCallback);
      }
    }
  }

  public void setListWithMessage(List list, String message, boolean netWorkError) {
    refreshLayout.finishRefresh();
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
   * Finishes the host activity, starts an implicit intent whose action is read from a string
   * resource, then calls onBackToMain with the message.
   */
  private void navigateToMain(String message, View view) {
    activity.finish();
    Intent intent = new Intent();
    intent.setAction(ResourceUtils.getString(R.string.string_to_main));
    this.startActivity(intent);
    onBackToMain(message);
  }
}
