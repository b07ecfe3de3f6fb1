/*
 * Hosts two order-list tabs in a ViewPager, each a MyOrderListFragment whose arguments carry its
 * status filter: 0 for the first tab and 12 for the second. Tab clicks and page swipes are kept in
 * step: the tab layout moves the pager, and onPageSelected highlights the matching tab and records
 * a page visit. The starting page comes from the KEY_PAGER_NUMBER extra that start sets. The time
 * from onCreate to the first window focus is reported once to MobclickAgent.
 */
package com.ixtetia.oolagongyi.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.adapters.BaseFragmentPagerAdapter;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.beans.FragmentBundle;
import com.ixtetia.oolagongyi.comm.view.OrderListTabLayout;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
@Deprecated
public class MyOrderListActivity extends BaseMvpActivity implements OrderListTabLayout.OnOrderListTabListener, ViewPager.OnPageChangeListener {
    /**
     * Set in onCreate; onWindowFocusChanged measures the load time from this value.
     */
    private long startTime;

    public static final String KEY_PAGER_NUMBER = "TAG_PAGER_NUMBER";
    public static final String KEY_ORDER_STATUS = "TAG_ORDER_STATUS";

    /**
     * Opens on the first tab, the same as start(context, false).
     */
    public static void start(Context context) {
        start(context, false);
    }

    @BindView(R.id.layout_tab)
    OrderListTabLayout mTabLayout;

    @BindView(R.id.vp_container)
    ViewPager mVpContainer;

    @Override
    public void initPresenterData() {
        stateView.showContent();

        // The adapter gets one fragment bundle per entry in tabTitles, so the page count equals
        // the title count.
        mVpContainer.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), buildFragmentBundles(tabTitles)));
    }

    @Override
    public void initListener() {
        mVpContainer.addOnPageChangeListener(this);
        mTabLayout.setOnOrderListTabListener(this);

        // 从有些插页进入可能需要跳到回收中页面
        int pageNumber = getIntent().getIntExtra(MyOrderListActivity.KEY_PAGER_NUMBER, 0);
        // A missing extra defaults to page 0, and ViewPager clamps a larger value to its last
        // page. The page listener is registered just above, so a page change made here reaches
        // onPageSelected.
        mVpContainer.setCurrentItem(pageNumber, false);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only position 0 counts as the full list; every other position is tracked as in progress.
        if (position == 0) {
            mTabLayout.selectTabOne();
            EventTracker.trackEventWithParams(this, "page_my_orderlist", "pagevisit", "", "all");
        } else {
            mTabLayout.selectTabTwo();
            EventTracker.trackEventWithParams(this, "page_my_orderlist", "pagevisit", "", "ing");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onRetry() {
    }

    @Override
    public void onTabOneClick(View view) {
        // Jumps without animation; the resulting page change calls onPageSelected, which updates
        // the tab highlight.
        mVpContainer.setCurrentItem(0, false);
    }

    @Override
    public void onTabTwoClick(View view) {
        mVpContainer.setCurrentItem(1, false);
    }

    @Override
    public BasePresenter createPresenter() {
        // This activity has no presenter; its data comes from the fragments.
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_order_list;
    }

    @Override
    public String getTitleText() {
        return "回收订单";
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstResume) {
            // Example: focus gained 850 ms after onCreate reports 850. The long difference is cast
            // to int.
            MobclickAgent.onEventValue(this, "Time_personal_recyclList_Loading", null, (int) (System.currentTimeMillis() - startTime));
            firstResume = false;
        }
    }

    /**
     * Cleared after the first report, so later focus changes are not timed again.
     */
    private boolean firstResume = true;
    /**
     * Assigned at construction, so the titles exist before any lifecycle callback builds the
     * pages.
     */
    private String[] tabTitles = {"全部", "回收中"};

    public static void start(Context context, boolean isRecycleTab) {
        Intent startIntent = new Intent(context, MyOrderListActivity.class);
        // true selects page index 1 and false selects index 0.
        if (isRecycleTab) {
            startIntent.putExtra(KEY_PAGER_NUMBER, 1);
        } else {
            startIntent.putExtra(KEY_PAGER_NUMBER, 0);
        }
        context.startActivity(startIntent);
    }

    /**
     * Index 0 gets status 0 and every later index gets status 12. The fragment reads this as
     * KEY_ORDER_STATUS and sends it as the type of each page request.
     */
    private List<FragmentBundle> buildFragmentBundles(String[] tabTitles) {
        List<FragmentBundle> list = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            Bundle bundle = new Bundle();
            if (i == 0) {
                bundle.putInt(MyOrderListActivity.KEY_ORDER_STATUS, 0);
            } else {
                bundle.putInt(MyOrderListActivity.KEY_ORDER_STATUS, 12);
            }
            FragmentBundle item = new FragmentBundle(MyOrderListFragment.class, bundle);
            list.add(item);
        }
        return list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
    }
}
