/*
 * Shows the welfare tab: a collapsing header with banners, totals and scrolling messages above a
 * list of projects grouped by category, plus a floating gift-notice strip. WelfarePresenter is
 * asked for the data, and its results come back through the view callbacks here, which fill the
 * header, the shared mProjects list or the floating strip. Because a header view sits at list
 * position 0, every list position is shifted down by one before indexing mProjects. Lifecycle and
 * visibility changes start and stop the scrolling parts and reload per-user data, with
 * mFirstResume and mUserVisible deciding when.
 */
package com.ixtetia.oolagongyi.main.welfare;

import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.LoveRecordDetailActivity;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.GiftNotification;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.comm.beans.OlaLoveStatistics;
import com.ixtetia.oolagongyi.comm.beans.ScrollMessageParent;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.comm.event.WelfareListChangeEvent;
import com.ixtetia.oolagongyi.comm.utils.AppBarUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration;
import com.ixtetia.oolagongyi.comm.view.ItemChildClickListener;
import com.ixtetia.oolagongyi.comm.view.ItemClickListener;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.frame.toast.ToastHelper;
import com.ixtetia.oolagongyi.gift.mall.LoveMallIndexActivity;
import com.ixtetia.oolagongyi.jump.ActivityNavigator;
import com.ixtetia.oolagongyi.jump.BannerJumper;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.project.new1.list.WelfareProjectActivity;
import com.ixtetia.oolagongyi.request.BannerClickPresenter;
import com.ixtetia.oolagongyi.star.detail.NewStarDetailActivity;
import com.ixtetia.oolagongyi.upload.Analytics;
import com.ixtetia.oolagongyi.views.MainWelfareHeaderLayout;
import com.ixtetia.oolagongyi.views.NewFloatingLayout;
import com.ixtetia.oolagongyi.views.NewIndexTitleLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zad.adapter.base.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页公益页
 */
public class MainWelfareFragment extends LanLoadBaseListFragment implements BannerJumper.WelfareView,
    WelfareContract.LoveGiftListView, MainWelfareHeaderLayout.HeaderListener {

  @BindView(R.id.ll_refresh_layout)
  SmartRefreshLayout mSmartRefreshLayout;
  @BindView(R.id.bar_title)
  TitleBar mTitleBar;
  @BindView(R.id.appbarLayout)
  AppBarLayout mAppBarLayout;
  @BindView(R.id.ll_title)
  NewIndexTitleLayout mIndexTitleLayout;
  @BindView(R.id.ly_scroll_message)
  NewFloatingLayout mScrollMessageLayout;
  private MainWelfareHeaderLayout mHeaderLayout;
  private WelfarePresenter mPresenter;
  /**
   * Latest gift notice, stored by showGiftNotification and read when the floating strip is tapped.
   */
  private GiftNotification mGiftNotification;
  /**
   * The project last opened from the list, kept so a later participant-count event can update its
   * row.
   */
  private LoveProject mCurrentProject;

  /**
   * Shared with the adapter, which renders this same list; it is cleared and refilled in place
   * rather than replaced, so the adapter keeps seeing current data.
   */
  private List<LoveProject> mProjects = new ArrayList<>();

  @Override
  public int getLayoutId() {
    // Marks the fragment as visible to the user as a side effect of the layout being requested.
    setUserVisibleHint(true);
    return R.layout.fragment_welfare_list;
  }

  @Override
  protected int getBaseLayoutId() {
    return R.layout.fragment_base_layout_have_bar;
  }

  @Override
  protected MultiItemTypeAdapter createAdapter() {
    return new WelfareProjectAdapter(mContext, mProjects);
  }

  @Override
  public void initViews(View root) {
    super.initViews(root);
    mTitleBar.setLeftVisible(false);
    mTitleBar.setTitleBackgroundColor(R.color.white);
    mTitleBar.setTitle("公益");
    // The compact title starts transparent and fades in as the app bar collapses, driven by
    // onAppBarOffsetChanged.
    mTitleBar.setAlpha(0);
    mIndexTitleLayout.setStatueBarViewHeight(mContext);
    mIndexTitleLayout
        .setTitle("公益", ResourceUtils.getString(R.string.string_index_welfare_title_tip));
    mSmartRefreshLayout.j(true);
    mSmartRefreshLayout.a(false);
    // 顶部头布局
    mHeaderLayout = new MainWelfareHeaderLayout(mContext);
    // 设置头部
    mRecyclerView.addHeaderView(mHeaderLayout);

    // item 间距
    mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(1, -ResourceUtils.dp2px(15.0F), false));

    mScrollMessageLayout.setImageSource(R.mipmap.welfare_home_prompt_gift);
  }

  @Override
  public void bindListeners() {
    super.bindListeners();
    // Tapping the compact title bar scrolls everything back to the top.
    mTitleBar.setOnClickListener(v -> {
      onTitleBarClick(v);
    });
    mAppBarLayout.addOnOffsetChangedListener((layout, offset) ->
        onAppBarOffsetChanged(layout, offset));

    // The header reports banner, mall and more-projects taps back to this fragment.
    mHeaderLayout.setOnMainWelfareHeaderListener(this);

    mAdapter.setOnItemChildClickListener(new ItemChildClickListener() {
      @Override
      protected void onItemChildClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The header view takes position 0, so adapter position 1 is mProjects index 0. Child
        // clicks come from the more button on a category heading, which opens the project list for
        // that category.
        LoveProject loveProject = mProjects.get(position - 1);
        if (loveProject != null) {
          //Parent是分类id
          WelfareProjectActivity.launchWithId(mContext, loveProject.getParentId());
          Analytics.trackEvent(mContext,
              "page_underbar_1", "click", "project_" + loveProject.getParentPosition(),
              "topic_more_" + loveProject.getParentPosition());
        }
      }
    });

    mAdapter.setOnItemClickListener(new ItemClickListener() {
      @Override
      protected void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        LoveProject loveProject = mProjects.get(position - 1);
        WelfareProjectDetailActivity.open(mContext, loveProject.getId());
        Analytics.trackEvent(mContext,
            "page_underbar_1", "click", "project_" + loveProject.getCategoryPosition(),
            "topic_more_" + loveProject.getParentPosition());
        // The project is remembered after its detail screen is opened so that
        // onWelfareListChangeEvent can later update this row's participant count.
        markItemClicked();
        mCurrentProject = loveProject;
      }
    });

    mScrollMessageLayout.setOnClickListener(v -> {
      onMessageClick(v);
    });
  }

  /**
   * 重置滚动
   */
  @Override
  public void resetScroll() {
    // The app bar is scrolled back first and the compact title hidden to match, before the base
    // class resets its own scrolling.
    AppBarUtils.scrollToTop(mAppBarLayout);
    mTitleBar.setAlpha(0);
    super.resetScroll();
  }

  private void onTitleBarClick(View view) {
    resetScroll();
  }

  private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    // Alpha is the share of the index title scrolled away: an offset of -60 with the title's
    // bottom at 120 gives 0.5, and an offset of -120 gives 1.
    float alpha = (float) Math.abs(verticalOffset) / mIndexTitleLayout.getBottom();
    mTitleBar.setAlpha(alpha);
  }

  private void onMessageClick(View view) {
    // Uses the notice stored by showGiftNotification; the strip is only made visible when that
    // callback received messages.
    LoveRecordDetailActivity.start(getContext(), mGiftNotification.getId(), 3);
    //统计
    Analytics.onEvent(getContext(), "Click_Oolalove_loveGiftDelivery");
  }

  @Override
  public BasePresenter createPresenter() {
    // Kept as a typed reference so the fragment can call the request methods; the base class gets
    // the same instance.
    mPresenter = new WelfarePresenter();
    return mPresenter;
  }

  @Override
  protected void refreshData() {
    // The indicator shows at once, but the requests start 500 ms later, posted through the header
    // view so they run on the main thread.
    showLoading();
    mHeaderLayout.postDelayed(new Runnable() {
      @Override
      public void run() {
        loadData();
      }
    }, 500);
  }

  @Override
  protected void loadData() {
    // Header data and projects need the presenter; loadUserData is called either way and makes its
    // own null check.
    if (mPresenter != null) {
      mPresenter.requestHeaderData();
      mPresenter.requestProjectList();
    }
    loadUserData();
  }

  @Override
  protected void loadUserData() {
    if (mPresenter != null) {
      // Per-user data is fetched only for a logged-in user, while the gift notice is requested for
      // everyone.
      if (UserHelper.isLogin()) {
        mPresenter.requestUserData();
      }
      mPresenter.requestGiftNotification();
    }
  }

  @Override
  public boolean isFragmentAdded() {
    // Answers with Fragment.isAdded, so it is false once the fragment is detached from its
    // activity.
    return isAdded();
  }

  @Override
  public io.reactivex.disposables.CompositeDisposable getDisposable() {
    // Hands out the container from the base class's obtainDisposable, so subscriptions made
    // through it are held in the same place as the fragment's own.
    return obtainDisposable();
  }

  @Override
  public void showStatistics(OlaLoveStatistics olaLoveStatistics) {
    mSmartRefreshLayout.k();
    hideLoading();
    // A null result still ends loading but leaves the header numbers as they were.
    if (olaLoveStatistics != null) {
      mHeaderLayout.setPeopleNumber(olaLoveStatistics.getSupportTotalTimes());
      mHeaderLayout.setBeanNumber(olaLoveStatistics.getSupportTotalOlaBean());
    }
  }

  @Override
  public void showError(int what, String errorMsg) {
    hideLoading();
    mSmartRefreshLayout.k();
    ToastHelper.show(errorMsg);
  }

  @Override
  public void showBanners(List<Banner> banners) {
    hideLoading();
    mSmartRefreshLayout.k();
    // The banner area is shown on success and hidden again in onBannerFailed.
    mHeaderLayout.setBannerShowState(true);
    mHeaderLayout.setBannerList(banners);
  }

  @Override
  public void onBannerFailed(int what, String errorMsg) {
    hideLoading();
    mSmartRefreshLayout.k();
    mHeaderLayout.setBannerShowState(false);
  }

  /**
   * 获取滚动信息
   */
  @Override
  public void showScrollMessages(List<ScrollMessageParent.ScrollMessage> lists) {
    mSmartRefreshLayout.k();
    hideLoading();
    // A null or empty list leaves the message area in whatever state it already had; only
    // onScrollMessageFailed hides it.
    if (lists != null && lists.size() > 0) {
      mHeaderLayout.setScrollMessageShowState(true);
      mHeaderLayout.setScrollMessage(lists);
    }
  }

  @Override
  public void onScrollMessageSelected(ScrollMessageParent.ScrollMessage scrollMessage) {
  }

  @Override
  public void onScrollMessageFailed(int what, String errorMsg) {
    mSmartRefreshLayout.k();
    hideLoading();
    ToastHelper.show(errorMsg);
    mHeaderLayout.setScrollMessageShowState(false);
  }

  @Override
  public void showProjects(List<LoveProject> projectList) {
    mSmartRefreshLayout.k();
    hideLoading();
    // The list is cleared before the null check, so a null result empties the list.
    mProjects.clear();
    if (projectList != null) {
      mProjects.addAll(projectList);
    }
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void onProjectsFailed(int what, String errorMsg) {
    mSmartRefreshLayout.k();
    hideLoading();
    ToastHelper.show(errorMsg);
  }

  /**
   * 所有项目 列表点击
   */
  @Override
  public void onMoreProjectsClick(View view) {
    WelfareProjectActivity.launch(mContext);
  }

  /**
   * 积分商城点击
   */
  @Override
  public void onMallClick(View view) {
    LoveMallIndexActivity.start(mContext);
    Analytics.trackEvent(mContext,
        "page_underbar_1", "click", "tap_1");
  }

  @Override
  public void onBannerItemClick(Banner banner, int position) {
    BannerJumper.jump(mContext, banner, this);
    new BannerClickPresenter().reportClick(obtainDisposable(), banner.getId());
    Analytics.trackEvent(mContext,
        "page_underbar_1", "click", "banner_" + position);
  }

  @Override
  public void onBannerImpression(Banner object) {
    if (object != null && object.isClickEnabled()) {
      // Banners that are not click-enabled make no request.
      mPresenter.requestHotActivity(object.getObjectId());
    }
  }

  @Override
  public void onBannerTap(Banner object) {
    if (object != null && object.isClickEnabled()) {
      mPresenter.requestStarDetail(object.getObjectId());
    }
  }

  @Override
  public void onHotActivityClick(HotActivityBean hotAty) {
    if (hotAty != null && hotAty.isCanOpen()) {
      // Opens only when the activity reports that it can be opened; otherwise the tap does
      // nothing.
      ActivityNavigator.open(mContext, hotAty);
    }
  }

  @Override
  public void onHotActivityFailed(int what, String errorMsg) {
    ToastHelper.show(errorMsg);
  }

  @Override
  public void onStarClick(StarListDetail.ResultEntity star) {
    if (star != null) {
      NewStarDetailActivity.start(mContext, star);
    }
  }

  @Override
  public void onStarFailed(int what, String errorMsg) {
    ToastHelper.show(errorMsg);
  }

  @Override
  public void showGiftNotification(GiftNotification giftNotification, List<String> listParam) {
    mSmartRefreshLayout.k();
    this.mGiftNotification = giftNotification;
    // With messages the strip is shown and filled; with none it is stopped and hidden, the same as
    // in onGiftFailed.
    if (listParam != null && listParam.size() > 0) {
      mScrollMessageLayout.setVisibility(View.VISIBLE);
      mScrollMessageLayout.setScrollMessage(listParam);
    } else {
      mScrollMessageLayout.stopScroll();
      mScrollMessageLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onGiftFailed(int what, String message) {
    mSmartRefreshLayout.k();
    mScrollMessageLayout.stopScroll();
    mScrollMessageLayout.setVisibility(View.GONE);
  }

  private boolean mFirstResume = true;

  @Override
  public void onResume() {
    super.onResume();
    // The first resume neither reloads nor restarts scrolling; later resumes do both, but only
    // while the fragment is visible as tracked by onHiddenChanged.
    if (!mFirstResume) {
      if (mUserVisible) {
        loadUserData();
      }
    }
    if (mUserVisible && !mFirstResume) {
      if (mHeaderLayout != null) {
        mHeaderLayout.startScroll();
      }
    }
    // Cleared after the checks above so that the first call still sees true.
    mFirstResume = false;
    onPageResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Every scrolling part stops while paused; onResume restarts only the header's scrolling.
    if (mScrollMessageLayout != null) {
      mScrollMessageLayout.stopScroll();
    }
    if (mHeaderLayout != null) {
      mHeaderLayout.stopBannerScroll();
    }
    if (mHeaderLayout != null) {
      mHeaderLayout.stopMessageScroll();
    }
  }

  protected boolean mUserVisible = true;

  @Override
  public void onHiddenChanged(final boolean isHidden) {
    super.onHiddenChanged(isHidden);
    // Hiding stops every scrolling part; showing reloads user data and restarts the header, since
    // a fragment shown again by a transaction does not get onResume.
    if (isHidden) {
      if (mHeaderLayout != null) {
        mHeaderLayout.stopBannerScroll();
      }
      if (mScrollMessageLayout != null) {
        mScrollMessageLayout.stopScroll();
      }
      if (mHeaderLayout != null) {
        mHeaderLayout.stopMessageScroll();
      }
    } else {
      loadUserData();
      if (mHeaderLayout != null) {
        mHeaderLayout.startScroll();
      }
    }
    // Updated last, so onResume sees the visibility from the most recent change.
    mUserVisible = !isHidden;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mPresenter != null) {
      mPresenter.detach();
    }
  }

  /**
   * 参与人数变化, 更新最近点击的项目
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWelfareListChangeEvent(WelfareListChangeEvent event) {
    // Only the project last opened from the list is updated, and events with no such project are
    // ignored. The count is stored as text and its string form is set to null before the whole
    // list redraws.
    if (event != null && mCurrentProject != null) {
      mCurrentProject.setCountPerson(String.valueOf(event.getCountPerson()));
      mCurrentProject.setCountPersonString(null);
      mAdapter.notifyDataSetChanged();
    }
  }
}
