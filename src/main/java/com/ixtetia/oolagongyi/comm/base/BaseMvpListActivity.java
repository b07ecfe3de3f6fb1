/*
 * Extends the MVP base activity with a refreshable RecyclerView list. Its base layout supplies a
 * SmartRefreshLayout, an XRecyclerView and a home button, and initView sets up the layout manager
 * and the subclass adapter after the base initView has inflated that layout. Pull-to-refresh
 * resets page to 1 and calls loadData; load-more calls loadData with the current page. After a
 * response the subclass reports the total page count through finishRefreshWithPage or
 * finishLoadMoreWithPage, which either advances page or marks the end of the data, and calls
 * showList or showListResult to show an empty or network-error state.
 */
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

public abstract class BaseMvpListActivity extends BaseMvpActivity {
  protected SmartRefreshLayout refreshLayout;
  protected XRecyclerView recyclerView;
  protected AlphaImageView homeActionButton;
  private float homeButtonX;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_base_list_layout;
  }

  public void setupHomeAction(String eventName) {
    homeActionButton.setVisibility(View.VISIBLE);
    homeActionButton.setOnClickListener((view) -> {
      finish();
      Intent intent = new Intent();
      intent.setAction(ResourceUtils.getString(R.string.string_to_main));
      // NEW_TASK with CLEAR_TOP starts the main screen and removes any activities above an
      // existing instance of it in the task.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      onHomeActionClick(eventName);
    });
    // Captured once at set-up. When scrolling stops, translationX is animated back to this value;
    // while the user drags, it moves 200 pixels further.
    homeButtonX = homeActionButton.getX();
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 0 is RecyclerView.SCROLL_STATE_IDLE and 1 is SCROLL_STATE_DRAGGING; settling (2) leaves
        // the button where it is.
        if (newState == 0) {
          homeActionButton.animate().translationX(homeButtonX).setDuration(500L).start();
        } else if (newState == 1) {
          homeActionButton.animate().translationX(homeButtonX + 200.0F).setDuration(500L).start();
        }
      }

      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });
  }

    /**
     * 点击数据跳转事件
     *
     * @param eventName
     */
    public void onHomeActionClick(String eventName) {
    }

    /**
     * 展示列表
     *
     * @param list
     */
    public void showList(List list) {
        showListState(list, null, false);
    }

    protected MultiItemTypeAdapter adapter;
    /**
     * Number of the page last requested. It starts at 1, onRefresh resets it, and only
     * finishLoadMoreWithPage advances it.
     */
    protected int page = 1;
    protected final int pageSize = 10;

    /**
     * 显示列表
     *
     * @param list
     * @param textPairCallback
     */
    public void showListWithListener(List list, TextPairCallback textPairCallback) {
        showListResult(list, null, false, textPairCallback);
    }

    /**
     * Only a null or empty list changes the view, to the empty or network-error state; a non-empty
     * list just ends the refresh and leaves the adapter contents as they are.
     */
    public void showListState(List list, String msg, boolean isNetError) {
        refreshLayout.finishRefresh();
        boolean isEmpty = list == null || list.isEmpty();
        if (isEmpty) {
            if (isNetError) {
                showState(STATE_NET_ERROR, msg);
            } else {
                showState(STATE_EMPTY, msg);
            }
        }
    }
    public void showListResult(List list, String msg, boolean isNetError, TextPairCallback textVoidCallback) {
        refreshLayout.finishRefresh();
        boolean isEmpty = list == null || list.isEmpty();
        if (isEmpty) {
            if (isNetError) {
                showState(STATE_NET_ERROR, msg);
            } else {
                showStateWithListener(BaseMvpActivity.STATE_EMPTY, msg, textVoidCallback);
            }
        }
    }
    public void finishRefreshWithPage(int pageCount) {
        refreshLayout.finishRefresh();
        finishLoadMoreWithPage(pageCount);
    }

    public void finishLoadMoreWithPage(int pageCount) {
        // If the page just loaded has reached pageCount, load-more reports no more data; otherwise
        // page advances for the next load. Example: with pageCount 3, page 1 becomes 2 and
        // load-more stays open, while page 3 ends loading and page stays 3. The adapter is
        // notified in both cases.
        if (page >= pageCount) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
            ++page;
        }
        adapter.notifyDataSetChanged();
    }

    public void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }

    @Override
  public void initView() {
    // The base initView has already inflated activity_base_list_layout, so these views exist. The
    // adapter is created here, before initListener and initData run.
    super.initView();

    homeActionButton = findViewById(R.id.iv_home_action);
    refreshLayout = (SmartRefreshLayout) findViewById(R.id.ll_refresh_layout);
    refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
    refreshLayout.setEnableRefresh(isRefreshEnabled());
    recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
    RecyclerView.LayoutManager layoutManager = createLayoutManager();
    recyclerView.setLayoutManager(layoutManager);
    adapter = createAdapter();
    recyclerView.setAdapter(adapter);
  }

  protected RecyclerView.LayoutManager createLayoutManager() {
    return new LinearLayoutManager(BaseMvpListActivity.this,
        LinearLayoutManager.VERTICAL, false);
  }

  @Override
  public void initListener() {
    // Both gestures end in loadData: refresh through onRefresh, load-more through onLoadMore.
    refreshLayout.setOnRefreshListener(layout -> onRefresh());
    refreshLayout.setOnLoadMoreListener(layout -> onLoadMore());
  }

  protected abstract MultiItemTypeAdapter createAdapter();

  protected boolean isLoadMoreEnabled() {
    return true;
  }

  protected boolean isRefreshEnabled() {
    return true;
  }

  protected abstract void loadData();

  protected void onRefresh() {
    // Subclasses read page inside loadData, so it must be reset before the call.
    page = 1;
    loadData();
  }

  protected void onLoadMore() {
    loadData();
  }

  public void resetHomeAction() {
    // Each call replaces the click listener and adds another scroll listener to the list.
    setupHomeAction(null);
  }
}
