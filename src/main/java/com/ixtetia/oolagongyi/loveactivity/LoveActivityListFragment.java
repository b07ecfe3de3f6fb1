/*
 * Paged list of love activities that passes the current sort order and page to its presenter, ten
 * items per request, and merges the results into one list that backs the adapter. Page-one results
 * replace the list, later pages are appended to it, and a failure either ends the refresh or shows
 * a message alongside the rows already loaded. Tapping a row opens the detail screen for a result,
 * and the support count it returns is written back into that row.
 */
package com.ixtetia.oolagongyi.loveactivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.activity.LoveActivityDetailActivity;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment;
import com.ixtetia.oolagongyi.comm.beans.LoveActivity;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.DebouncedItemActionListener;
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.zad.adapter.base.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoveActivityListFragment extends LanLoadBaseListFragment
        implements LoveActivityContract.ContractView {

    private LoveActivityListPresenterImpl presenter;
    /**
     * This list is shared with the adapter in createAdapter, so it must be changed in place rather
     * than replaced.
     */
    private List<LoveActivity> activityList = new ArrayList<>();
    /**
     * The row tapped last, kept so that onActivityResult can update its support count.
     */
    private LoveActivity selectedActivity;
    private static final int REQUEST_CODE_DETAIL = 2082;

    private String orderBy;

    @Override
    protected MultiItemTypeAdapter createAdapter() {
        return new LoveActivityListAdapter(activity, activityList);
    }

    @Override
    protected void loadData() {
        if (presenter != null) {
            // currentPage comes from the base list fragment; page 1 routes the response to the
            // refresh callbacks, and any other page routes it to the load-more callbacks.
            presenter.loadActivities(orderBy, currentPage, 10);
        }
    }

    @Override
    public void onLoadMoreSuccess(int totalPage, List<LoveActivity> list) {
        hideLoading();
        if (list != null) {
            // A null list ends the load without a page update; a non-null list, even an empty one,
            // is appended and the page count is passed on.
            activityList.addAll(list);
            onPageLoaded(totalPage);
        } else {
            finishRefresh();
        }
    }

    @Override
    public void onLoadMoreFailure(int code, String msg) {
        hideLoading();
        finishRefresh();
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    public void onRefreshSuccessList(int totalPage, List<LoveActivity> list) {
        hideLoading();
        // The list is cleared before adding, so a refresh, including one from setSortOrder,
        // replaces the rows instead of extending them; a null or empty result shows an empty list.
        activityList.clear();
        if (list != null && list.size() > 0) {
            activityList.addAll(list);
            onLoadComplete(totalPage);
        } else {
            setList(activityList);
        }
    }

    @Override
    public void onRefreshFailure(int code, String msg) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg);
        }
        hideLoading();
        // Keeps whatever rows are already loaded and shows the error message alongside them.
        setListWithMessage(activityList, msg, true);
    }

    @Override
    public BasePresenter createPresenter() {
        presenter = new LoveActivityListPresenterImpl();
        return presenter;
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getSubscriber() {
        return getDisposables();
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        onMessage("");
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1,
                        ResourceUtils.dpToPx(15.0F), true, false));
    }

    @Override
    public int getLayoutId() {
        setUserVisibleHint(true);
        return super.getLayoutId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_DETAIL) {
            if (data != null) {
                // A missing extra yields 0, and that 0 is still written to the row.
                int supportNum = data.getIntExtra("TAG_SUPPORT_LOVE_NUM", 0);
                if (selectedActivity != null && adapter != null) {
                    selectedActivity.setCountPerson(supportNum);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void setSortOrder(String sort) {
        // Resetting to page 1 sends the response through onRefreshSuccessList, which clears the
        // old rows before the newly ordered ones are added.
        currentPage = 1;
        orderBy = sort;
        loadData();
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            orderBy = getArguments().getString("orderBy");
        }
        showLoading();
        loadData();
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnItemClickListener(new DebouncedItemActionListener() {
            @Override
            protected void onDebouncedItemAction(View view, RecyclerView.ViewHolder holder, int position) {
                selectedActivity = activityList.get(position);
                if (selectedActivity != null) {
                    LoveActivityDetailActivity.startActivityForResult(activity, selectedActivity.getId(),
                                    REQUEST_CODE_DETAIL);
                }
            }
        });
    }

    @Override
    protected void onRetryClick() {
        showLoading();
        loadData();
    }
}
