/*
 * Shows hot activities in pages of 10. initData shows the loading layout and asks the presenter
 * for the current page. The presenter answers through the refresh or load-more callbacks, which
 * update hotActivities, the same list the adapter renders. Tapping an item reports the click
 * through the presenter, then opens a target chosen by the item's click action.
 */
package com.ixtetia.oolagongyi.hot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.comm.base.BaseMvpListActivity;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.view.DebouncedItemActionListener;
import com.ixtetia.oolagongyi.core.RecycleTaskNavigator;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.web.WebViewActivity;
import com.zad.adapter.base.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotActivityListActivity extends BaseMvpListActivity implements
    HotActivityListContract.HotActivityListView {

    private HotActivityListPresenter presenter;
    /**
     * This list object is handed to the adapter in createAdapter, so it is changed in place with
     * clear and addAll and must never be reassigned.
     */
    private List<HotActivityBean> hotActivities = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, HotActivityListActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; CLEAR_TOP is
        // added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    private void onActivityClick(HotActivityBean activityBean) {
        if (activityBean != null) {
            if (presenter != null) {
                presenter.reportClick(activityBean.getId());
            }

            //*点击动作，1.分类推荐回收，2.指定项目推荐详情，3.自定义页面链接
            switch (activityBean.getClickAction()) {
                case 1:
                    RecycleTaskNavigator.openChannelRecycle(this, activityBean.getChannelCode(), null);
                    finish();
                    break;
                case 2:
                    WelfareProjectDetailActivity.open(this, activityBean.getClickProjectId());
                    break;
                case 3:
                    WebViewActivity.startWithTitle(this, activityBean.getClickCustomLink(), activityBean.getName(), false);
                    break;
            }
        }
    }

    @Override
    public void initPresenterData() {

    }

    @Override
    public String getTitleText() {
        return "热门活动";
    }

    @Override
    public BasePresenter createPresenter() {
        // Kept in a field so loadData and onActivityClick can call loadList and reportClick.
        presenter = new HotActivityListPresenter();
        return presenter;
    }

    @Override
    public void showError(int errorType, String msg) {

    }

    @Override
    public void showLoading() {
        // Every result callback below calls this first to replace the loading layout with the
        // content view.
        showContent();
    }

    @Override
    protected void initData() {
        showLoadingLayout();
        loadData();
    }

    @Override
    public void onRefreshFailed(int code, String msg) {
        ToastUtils.showShortToast(msg);
        showLoading();
        // hotActivities is not cleared on failure, so items already loaded stay listed next to the
        // message.
        showListState(hotActivities, msg, true);
    }

    @Override
    protected void onRetry() {
        initData();
    }

    @Override
    public void onRefreshSuccess(int pages, List<HotActivityBean> datas) {
        showLoading();
        // Cleared before adding. Non-empty data goes through finishRefreshWithPage; null or empty
        // data instead shows the now-empty list through showList.
        hotActivities.clear();
        if (datas != null && datas.size() > 0) {
            hotActivities.addAll(datas);
            finishRefreshWithPage(pages);
            return;
        }
        showList(hotActivities);
    }

    @Override
    public void onLoadMoreFailed(int code, String msg) {
        showLoading();
        finishLoadMore();
        // The toast appears only when isNotBlocked accepts the code; the load-more state is
        // finished either way.
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    protected MultiItemTypeAdapter createAdapter() {
        return new HotActivityAdapter(this, hotActivities);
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
                // The position indexes hotActivities directly, so adapter positions must match
                // list indices.
                onActivityClick(hotActivities.get(position));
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
        if (presenter != null) {
            // The presenter routes page 1 to the refresh callbacks and any other page to the
            // load-more callbacks.
            presenter.loadList(page, 10);
        }
    }

    @Override
    public void onLoadMoreSuccess(int pages, List<HotActivityBean> datas) {
        showLoading();
        // Null data only finishes loading more. An empty non-null list adds nothing but still goes
        // through finishLoadMoreWithPage.
        if (datas != null) {
            hotActivities.addAll(datas);
            finishLoadMoreWithPage(pages);
        } else {
            finishLoadMore();
        }
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, HotActivityListActivity.class));
    }

    /**
     * Starts the screen without extra flags, then records an event under trackCode.
     */
    public static void launchAndTrack(Context context, String trackCode) {
        context.startActivity(new Intent(context, HotActivityListActivity.class));
        EventTracker.onEvent(context, trackCode);
    }
}
