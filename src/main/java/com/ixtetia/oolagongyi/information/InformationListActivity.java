/*
 * Paged article list screen. createPresenter builds the presenter, initData shows a loading state
 * and requests a page, and the presenter answers through the four view callbacks, which fill
 * articles and finish the refresh or load-more. The intent's category extra chooses the title.
 * Tapping a row opens the detail screen; for non-recommended rows it also raises the read count
 * locally, and onResume redraws that row on return.
 */
package com.ixtetia.oolagongyi.information;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.BaseMvpListActivity;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.beans.ArticleDetail;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.DebouncedItemActionListener;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.information.detail.InformationDetailActivity;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.zad.adapter.base.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 环保资讯/环保百科列表
 */
@Deprecated()
public class InformationListActivity extends BaseMvpListActivity implements
    InformationListContract.InformationListView {

  private static final String CATEGORY_KEY = "category";
  /**
   * The adapter is built over this same list, so changes made here appear once the adapter is
   * notified.
   */
  private List<ArticleDetail> articles = new ArrayList<>();
  private InformationListPresenterImpl presenter10;
  private int category;
  /**
   * Index of the row whose read count was raised, or -1 when no row needs a redraw.
   */
  private int clickedPosition = -1;

  @Override
  public void initPresenterData() {

  }

  @Override
  public BasePresenter createPresenter() {
    presenter10 = new InformationListPresenterImpl();
    return presenter10;
  }

  @Override
  public String getTitleText() {
    // The category field is only set here. A value of 1, which is also the default when the extra
    // is missing, gives the information title; any other value gives the encyclopedia title.
    category = getIntent().getIntExtra(CATEGORY_KEY, 1);
    if (1 == category) {
      return ResourceUtils.getString(R.string.env_information);
    }

    return ResourceUtils.getString(R.string.home_encyclopedia);
  }

  @Override
  public void onFirstPageLoaded(int page, List<ArticleDetail> result) {

    endLoading();

    // The first page replaces the list. A null or empty result shows the empty view with its
    // placeholder text instead of finishing the refresh.
    articles.clear();
    if (result != null && result.size() > 0) {
      articles.addAll(result);
      finishRefreshWithPage(page);
    } else {
      showListWithListener(articles, (tvEmpty, emptyView) -> tvEmpty.setText("敬请期待..."));
    }
  }

  @Override
  public void onMoreLoaded(int page, List<ArticleDetail> result) {
    // A null page only ends the load-more; an empty but non-null list still goes through
    // finishLoadMoreWithPage.
    if (result != null) {
      articles.addAll(result);
      finishLoadMoreWithPage(page);
    } else {
      finishLoadMore();
    }
  }

  @Override
  public void onMoreLoadError(int page, String msg) {
    finishLoadMore();
    ToastUtils.showShortToast(msg);
  }

  @Override
  public void onFirstPageError(int page, String msg) {
    endLoading();
    ToastUtils.showShortToast(msg);
    // The message is shown as the list state together with the current articles, which may be
    // empty.
    showListState(articles, msg, true);
  }

  @Override
  protected void initData() {
    beginLoading();
    loadData();
  }

  @Override
  protected void onRetry() {
    initData();
  }

  @Override
  protected MultiItemTypeAdapter createAdapter() {
    return new InformationListAdapter(this, articles);
  }

  @Override
  public io.reactivex.disposables.CompositeDisposable getSubscriber() {
    return getDisposables();
  }

  @Override
  public void initListener() {
    super.initListener();
    adapter.setOnItemClickListener(new DebouncedItemActionListener() {
      @Override
      protected void onDebouncedItemAction(View view, RecyclerView.ViewHolder holder, int position) {
        ArticleDetail detail = articles.get(position);
        // The adapter shows no read count on recommended rows (getRecommend() == 1), so only other
        // rows get the local increment and are kept for a redraw. Example: tapping row 3 with
        // totalRead 10 sets it to 11 and sets clickedPosition to 3.
        if (detail.getRecommend() != 1) {
          clickedPosition = position;
          detail.setTotalRead(detail.getTotalRead() + 1);
        } else {
          clickedPosition = -1;
        }

        InformationDetailActivity.start(activity, articles.get(position).getId(), false);
      }
    });
  }

  @Override
  public void initView() {
    super.initView();
    resetHomeAction();
  }

  @Override
  protected void loadData() {
    if (presenter10 == null) {
      return;
    }

    // page comes from the base class; the page size is fixed at 5.
    presenter10.requestArticles(page, 5);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Only the tapped row is redrawn after returning from the detail screen, then the index is
    // reset so later resumes don't repeat the redraw.
    if (clickedPosition != -1) {
      adapter.notifyItemChanged(clickedPosition);
      clickedPosition = -1;
    }
  }

  public static void startNewTask(Context context, int category) {
    Intent intent = new Intent(context, InformationListActivity.class);
    intent.putExtra(CATEGORY_KEY, category);
    // NEW_TASK allows a start from a context that is not an activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void start(Context context, int category) {
    startWithEvent(context, category, null);
  }

  public static void startWithEvent(Context context, int category, String eventName) {
    Intent intent = new Intent(context, InformationListActivity.class);
    intent.putExtra(CATEGORY_KEY, category);
    context.startActivity(intent);

    // The event is sent after the launch even when eventName is null, which is what start passes.
    EventTracker.onEvent(context, eventName);
  }
}
