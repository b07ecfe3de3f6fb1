/*
 * Paged list of articles for one category. A PagedListController subclass supplies loadPage, which
 * fetches from ArticleApi, and the hooks that update the adapters, refresh layout and loading
 * view. The ArticleAdapter is nested in a LoadMoreAdapter that shows the footer load states. The
 * screen listens for ArticleReadEvent from the detail screen and patches the read count of the
 * matching row. A floating home button slides aside while the list is dragged and returns when it
 * stops.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.a.k;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.ArticleApi;
import com.ixtetia.oolagongyi.adapter.ArticleAdapter;
import com.ixtetia.oolagongyi.comm.base.Callback;
import com.ixtetia.oolagongyi.comm.beans.ArticleDetail;
import com.ixtetia.oolagongyi.comm.networks.NetworkErrorCodes;
import com.ixtetia.oolagongyi.comm.view.AlphaImageView;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.ixtetia.oolagongyi.event.ArticleReadEvent;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventBus;
import com.ixtetia.oolagongyi.frame.toast.ToastHelper;
import com.ixtetia.oolagongyi.frame.recyclerView.LoadMoreAdapter;
import com.ixtetia.oolagongyi.networks.ApiObserver;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.ui.BaseClickListener;
import com.ixtetia.oolagongyi.ui.SmartRefreshLayout;
import com.ixtetia.oolagongyi.upload.Analytics;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.d;

import java.util.ArrayList;

@Deprecated
public class ArticleListActivity extends BaseActivity {

  private static final String EXTRA_CATEGORY = "category";

  LoadingLayout loadingLayout;
  SmartRefreshLayout refreshLayout;
  ArticleAdapter articleAdapter = new ArticleAdapter();

  LoadMoreAdapter loadMoreAdapter;
  int category;

  private TitleBar titleBar;
  private RecyclerView recyclerView;
  private AlphaImageView homeButton;
  private float homeButtonX;

  public static void start(Context mContext, int category) {
    Intent intent = new Intent(mContext, ArticleListActivity.class);
    intent.putExtra(EXTRA_CATEGORY, category);
    mContext.startActivity(intent);
  }

  /**
   * Adds FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a
   * non-activity context.
   */
  public static void startInNewTask(Context mContext, int category) {
    Intent intent = new Intent(mContext, ArticleListActivity.class);
    intent.putExtra(EXTRA_CATEGORY, category);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    mContext.startActivity(intent);
  }


  /**
   * The analytics event is logged after the start request and is not passed to the new screen.
   */
  public static void startWithEvent(Context mContext, int category, String event) {
    Intent intent = new Intent(mContext, ArticleListActivity.class);
    intent.putExtra(EXTRA_CATEGORY, category);
    mContext.startActivity(intent);
    Analytics.onEvent(mContext, event);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_article_list);
    initViews();
    initData();
  }

  private void initViews() {
    titleBar = findViewById(R.id.v_titleBar);
    loadingLayout = findViewById(R.id.v_loadingLayout);
    refreshLayout = findViewById(R.id.v_refreshLayout);
    recyclerView = findViewById(R.id.v_list);
    homeButton = findViewById(R.id.home_action);
    homeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goHome(ArticleListActivity.this);
      }
    });

    homeButtonX = homeButton.getX();

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 0 is SCROLL_STATE_IDLE and 1 is SCROLL_STATE_DRAGGING. The button moves 200 pixels right
        // while dragging and back when idle, and the settling state leaves it where it is.
        if (newState == 0) {
          homeButton.animate().translationX(homeButtonX).setDuration(500).start();
        } else if (newState == 1) {
          homeButton.animate().translationX(homeButtonX + 200).setDuration(500).start();
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });
  }

  private void initData() {
    // Category 1 gets the environment information title and any other value the encyclopedia
    // title; the category is also passed to the adapter with each data set.
    category = getIntent().getIntExtra(EXTRA_CATEGORY, 1);
    if (1 == category) {
      titleBar.setTitle(R.string.env_information);
    } else {
      titleBar.setTitle(R.string.home_encyclopedia);
    }
    loadMoreAdapter = new LoadMoreAdapter(new VirtualLayoutManager(this), recyclerView);
    loadMoreAdapter.setLayoutHelper(new k());
    loadMoreAdapter.addAdapter(articleAdapter);
    recyclerView.setAdapter(loadMoreAdapter);

    refreshLayout.a(false);
    refreshLayout.a((d) this::onRefresh);
    loadingLayout.showLoading();

    EventBus.register(getLifecycle(), ArticleReadEvent.class, new EventBus.EventCallback() {
      @Override
      protected void onEvent(EventBus.Event event) {
        onCall((ArticleReadEvent) event);
      }

      protected void onCall(ArticleReadEvent event) {
        // The event is applied only if its position is non-negative, lies within the loaded items,
        // and the item there has the same id. A stale position left by a refresh that reordered
        // rows is therefore ignored rather than updating the wrong article.
        if (event.getPosition() < 0 || event.getArticle() == null) {
          return;
        }
        if (listController.getItems().size() <= event.getPosition()) {
          return;
        }
        if (((ArticleDetail) listController.getItems().get(event.getPosition())).getId() != event.getArticle().getId()) {
          return;
        }
        ((ArticleDetail) listController.getItems().get(event.getPosition())).setTotalRead(event.getArticle().getTotalRead());
        // Only the read count is copied onto the list item, and only that row is redrawn.
        loadMoreAdapter.notifyItemChanged(event.getPosition());
      }
    });
    // Requests the first page; the loader shown above is hidden by onLoadEnd or onLoadError.
    listController.refresh();
  }

  private void onRefresh(j refreshLayout) {
    listController.refresh();
  }

  /**
   * A field initializer, so the controller exists before onCreate and initData can use it.
   */
  private PagedListController listController = new PagedListController() {

    @Override
    void loadPage(int currentPage, int pageSize, Callback<ResultList<ArticleDetail>> callback) {
      new ArticleApi().getList(currentPage, pageSize).subscribe(new ApiObserver<ResultList<ArticleDetail>>(getDisposables()) {
        @Override
        protected void onSuccess(ResultList<ArticleDetail> result) {
          callback.accept(result);
        }

        @Override
        protected void onFailure(int errorCode, String message) {
          ToastHelper.show(message);
          if (errorCode == NetworkErrorCodes.ErrorCode.getCode()) {
            loadingLayout.setRetryCallback(new BaseClickListener() {
              @Override
              public void onViewClick(View v) {
                super.onViewClick(v);
                loadingLayout.showLoading();
                loadPage(currentPage, pageSize, callback);
              }
            });
          }
        }
      });

    }

    @Override
    void showPlaceholder() {
      refreshLayout.k();
      // An empty result shows the placeholder view with the text set below.
      loadingLayout.showEmpty((TextView textView) -> setPlaceholderText(textView));
    }

    private void setPlaceholderText(TextView textView) {
      textView.setText("敬请期待...");
    }

    @Override
    void onLoadEnd() {
      loadMoreAdapter.setLoadState(1);
      refreshLayout.k();
      loadingLayout.hideLoading();
    }

    @Override
    void onLoadError() {
      loadingLayout.hideLoading();
      refreshLayout.k();
      // The footer's retry resets the load state and asks the controller to reload.
      loadMoreAdapter.setOnRetryListener(() -> this.retry());
    }

    private void retry() {
      loadMoreAdapter.setLoadState(0);
      reload();
    }

    @Override
    void onLoadingMore() {
      loadMoreAdapter.setLoadState(3);
    }

    @Override
    void onLoadSuccess() {
      // Hands the controller's items and the category to ArticleAdapter, then notifies the outer
      // LoadMoreAdapter so both stay in sync.
      articleAdapter.setData((ArrayList) getItems(), category);
      loadMoreAdapter.notifyDataChanged();
    }
  };
}
