/*
 * Hosts the gift list screen: a top tab bar and one LoveGiftListFragment in fl_container.
 * initPresenterData creates the fragment with the default sort order in its arguments.
 * initListener then registers this activity for tab changes. Each tab selection maps the tab
 * position to a sort string and an event name, then sends the sort to the fragment, which reloads.
 * The activity has no presenter of its own; the fragment does all loading.
 */
package com.ixtetia.oolagongyi.gift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment;
import com.ixtetia.oolagongyi.comm.utils.FragmentUtils;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.views.LoveGiftListTopLayout;

@Deprecated
public class LoveGiftListActivity extends BaseMvpActivity implements LoveGiftListTopLayout.OnTopTabSelectedListener {

    @BindView(R.id.ll_top_tab)
    LoveGiftListTopLayout mTopLayout;

    private LoveGiftListFragment listFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoveGiftListActivity.class);
        // An Activity context already has a task to launch into. Any other context needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startInNewTask(Context context) {
        Intent intent = new Intent(context, LoveGiftListActivity.class);
        // Sets NEW_TASK even when the context is an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startWithEvent(Context context, String event) {
        // Unlike start, this sets no NEW_TASK flag, so callers should pass an Activity context.
        // The event is recorded after startActivity returns.
        Intent intent = new Intent(context, LoveGiftListActivity.class);
        context.startActivity(intent);
        EventTracker.onEvent(context, event);
    }

    @Override
    protected int getBaseLayoutId() {
        return super.getBaseLayoutId();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_love_gift_list;
    }

    @Override
    public String getTitleText() {
        return "爱心礼物";
    }

    @Override
    protected void onRetry() {

    }

    @Override
    public void initPresenterData() {
        Bundle bundle = new Bundle();
        // Must match the position 0 order in onTabSelected, so the first load agrees with the
        // default tab.
        bundle.putString("orderBy", "sticky desc,recommend_position,id desc");
        // The sort order goes into the fragment's arguments, and the fragment reads it in its own
        // initData.
        listFragment = (LoveGiftListFragment) LanLoadBaseFragment.createFragment(LoveGiftListFragment.class, bundle);
        FragmentUtils.addFragment(getSupportFragmentManager(), listFragment, R.id.fl_container, null);
    }

    @Override
    public void initListener() {
        if (mTopLayout != null) {
            mTopLayout.setOnListTopLayoutChangeListener(this);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public BasePresenter createPresenter() {
        // Returning null means the activity has no presenter; list data comes from the fragment's
        // GiftPresenter.
        return null;
    }

    /**
     * Needs listFragment, which initPresenterData sets. Each order puts sticky items first, and
     * setOrderBy goes back to page 1. Positions above 3 fall into the ascending price order.
     */
    @Override
    public void onTabSelected(int position) {
        if (position == 0) {
            listFragment.setOrderBy("sticky desc,recommend_position,id desc");
            EventTracker.onEvent(this, "Click_Oolalove_giftList_zonghe");
        } else if (position == 1) {
            // The "hot" tab sorts by exchange count, highest first.
            listFragment.setOrderBy("sticky desc,exchange_count desc");
            EventTracker.onEvent(this, "Click_Oolalove_giftList_hot");
        } else if (position == 2) {
            listFragment.setOrderBy("sticky desc,id desc");
            EventTracker.onEvent(this, "Click_Oolalove_giftList_new");
        } else if (position == 3) {
            // Positions 3 and above both send the same price event, so the events do not tell
            // descending price from ascending price.
            listFragment.setOrderBy("sticky desc,need_credit desc");
            EventTracker.onEvent(this, "Click_Oolalove_giftList_price");
        } else {
            // 价格升序
            listFragment.setOrderBy("sticky desc,need_credit");
            EventTracker.onEvent(this, "Click_Oolalove_giftList_price");
        }
    }
}
