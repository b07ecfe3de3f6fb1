/*
 * Loads gifts into a two-column grid, ten per page, through GiftPresenter, using the sort string
 * in orderBy. The gifts list is shared by reference with the adapter. The presenter's refresh and
 * load-more callbacks change that list and then call the base list fragment's completion methods.
 * The first load runs from initData with the orderBy from the arguments; setOrderBy later reloads
 * from page 1 with a new order.
 */
package com.ixtetia.oolagongyi.gift;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment;
import com.ixtetia.oolagongyi.comm.beans.LoveGift;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.zad.adapter.base.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LoveGiftListFragment extends LanLoadBaseListFragment implements GiftContract.GiftView {
    private GiftPresenter presenter;

    private List<LoveGift> gifts = new ArrayList<>();

    private String orderBy;

    public void trackEvent(String event) {
        if (event != null) {
            EventTracker.onEvent(activity, event);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // The presenter is created through getPresenter, which also stores it in the field that
        // loadData checks.
        return getPresenter();
    }

    @Override
    public int getLayoutId() {
        // Marks the fragment as visible to the user each time its layout id is requested.
        setUserVisibleHint(true);
        return super.getLayoutId();
    }

    @Override
    protected MultiItemTypeAdapter createAdapter() {
        // The adapter gets the same gifts list object, so clear and addAll in the callbacks change
        // what it shows.
        return new LoveGiftListAdapter(activity, gifts);
    }

    public GiftPresenter getPresenter() {
        presenter = new GiftPresenter();
        return presenter;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        trackEvent("Click_Oolalove_giftList_homeButton");
        // Spacing assumes two columns and must match the span count of the GridLayoutManager set
        // next.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, ResourceUtils.dp2px(15.0F), true, false));
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes gifts directly, which holds because the adapter shows this same
                // list.
                LoveGift gift = gifts.get(position);
                LoveGoodsDetailActivity.startWithId(activity, gift.getId());
                // The value joins position and gift id, e.g. position 3 with id 57 gives "3_57".
                com.ixtetia.oolagongyi.core.EventTracker.trackEvent(activity, "position_giftId", position + "_" + gift.getId(), "Click_Oolalove_giftList");
            }
        });
    }

    @Override
    protected void initData() {
        // Reads orderBy from the arguments and replaces any order set by setOrderBy.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderBy = bundle.getString("orderBy");
        }
        showLoading();
        loadData();
    }

    @Override
    protected void loadData() {
        // Until createPresenter has run, loadData does nothing.
        if (presenter != null) {
            // Asks for pageSize 10 at the base class's currentPage.
            presenter.update(orderBy, currentPage, 10);
        }
    }

    @Override
    protected void onRetryClick() {
        showLoading();
        loadData();
    }

    public void setOrderBy(String orderBy) {
        // The page is reset before loading, so a new order always starts at page 1 rather than
        // appending to the old order's pages.
        currentPage = 1;
        this.orderBy = orderBy;
        loadData();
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
    public void onRefreshGifts(int flag, List<LoveGift> list) {
        hideLoading();
        // A refresh replaces the list. An empty or null result leaves gifts empty and goes through
        // setList rather than onLoadComplete.
        gifts.clear();
        if (list != null && list.size() > 0) {
            gifts.addAll(list);
            onLoadComplete(flag);
        } else {
            setList(gifts);
        }
    }

    @Override
    public void onRefreshFailed(int flag, String msg) {
        ToastUtils.showShortToast(msg);
        hideLoading();
        // gifts is not cleared on failure, so items already loaded stay listed with the error
        // message.
        setListWithMessage(gifts, msg, true);
    }

    @Override
    public void onLoadMoreGifts(int flag, List<LoveGift> list) {
        hideLoading();
        // Only a null list ends loading more. An empty non-null list still goes through
        // onPageLoaded.
        if (list != null) {
            gifts.addAll(list);
            onPageLoaded(flag);
        } else {
            finishLoadMore(refreshLayout);
        }
    }

    @Override
    public void onLoadMoreFailed(int flag, String msg) {
        hideLoading();
        // Ends the load-more spinner; the items already loaded are kept.
        finishLoadMore(refreshLayout);
        ToastUtils.showShortToast(msg);
    }
}
