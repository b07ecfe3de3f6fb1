package com.ixtetia.oolagongyi.comm.base;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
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
 * Base fragment for a pull-to-refresh, paged list. It inflates the shared list layout and wires
 * the refresh layout to refreshData and loadMoreData. Fetching is left to the subclass's loadData,
 * which reads currentPage. Results come back through onLoadComplete or onPageLoaded, which stop
 * the indicators and advance the page, and through the setList methods, which report a null or
 * empty list as an error. initView must run before initListener and the paging calls, because they
 * use refreshLayout unchecked.
 */
public abstract class LanLoadBaseListFragment extends LanLoadBaseFragment {

  /**
   * One-based page that loadData should fetch next. Refresh resets it to 1, and only onPageLoaded
   * advances it.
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
   * Base horizontal offset the home action button returns to when scrolling stops. The scroll
   * listeners add 200 to it while the list is dragged.
   */
  float homeActionTranslationX;
  /**
   * 滚动的偏移量
   */
  protected float scrollOffset = 0f;

  protected void initBlockDialog() {
    finishLoadMore(refreshLayout);
  }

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

  /**
   * Call this after initView, because recyclerView is null before that and no listener would be
   * added.
   */
  protected void setupScrollListener() {
    if (this.recyclerView != null) {
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int offsetX, int offsetY) {
          super.onScrolled(recyclerView, offsetX, offsetY);
          // Summing the signed dy values tracks the net distance from the top. The clamp keeps a
          // net upward scroll from making the offset negative.
          scrollOffset += offsetY;
          if (scrollOffset < 0) {
            scrollOffset = 0f;
          }
          onScrolled2(recyclerView, offsetX, offsetY);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);
          onScrollStateChanged2(recyclerView, newState);
        }
      });
    }
  }

  protected void onScrollStateChanged2(RecyclerView recyclerView, int newState) {

  }

  protected void onScrolled2(RecyclerView recyclerView,
      int offsetX, int offsetY) {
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
   * Example: with totalPage 3 and currentPage 2, load-more finishes and the page becomes 3. A
   * later call at page 3 reports no more data and keeps 3. A totalPage of 0 or 1 reports no more
   * data from the first page.
   */
  public void onPageLoaded(int totalPage) {
    if (currentPage >= totalPage) {
      refreshLayout.finishLoadMoreWithNoMoreData();
    } else {
      refreshLayout.finishLoadMore();
      currentPage++;
    }

    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  public void onLoadComplete(int totalPage) {
    // The inherited finishLoadMore runs on refreshLayout before the paging state and adapter are
    // updated.
    initBlockDialog();
    onPageLoaded(totalPage);
  }

  /**
   * 滚动偏移占 range 的比例，限定在 0-1
   *
   * @param range range <= 0 时返回 0
   */
  protected Float getScrollRatio(int range) {
    // Example: scrollOffset 150 with range 300 gives 0.5, and scrollOffset 450 clamps to 1.
    if (range > 0) {
      float ratio = scrollOffset / (float) range;
      return ratio > 1 ? 1 : (ratio < 0 ? 0 : ratio);
    } else {
      return 0f;
    }
  }

  /**
   * 滚动到顶部
   */
  public void scrollToTop() {
    if (recyclerView != null) {
      recyclerView.smoothScrollToPosition(0);
    }
  }

  @Override
  public void initView(View view) {
    // createAdapter is called here, so any subclass state it needs must already exist. The layout
    // manager is set before the adapter is attached.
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
      // Clear the inherited loadMoreFinished flag before reloading from page 1.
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
    // Null and empty lists are handled the same way. A non-empty list only stops the indicator and
    // is not stored here.
    boolean isEmpty = list == null || list.isEmpty();
    if (isEmpty) {
      // 1028 is passed when netWorkError is set and 1024 otherwise. Only the empty, non-network
      // case forwards textPairCallback.
      if (netWorkError) {
        handleError(1028, message);
      } else {
        handleErrorWithListener(1024, message, textPairCallback);
      }
    }
  }

  public void setListWithMessage(List list, String message, boolean netWorkError) {
    initBlockDialog();
    // Same empty-list handling as the callback variant, but without a listener.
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
   * resource, then calls the onBackToMain hook with the message.
   */
  private void navigateToMain(String message, View view) {
    activity.finish();
    Intent intent = new Intent();
    intent.setAction(ResourceUtils.getString(R.string.string_to_main));
    this.startActivity(intent);
    onBackToMain(message);
  }
}
