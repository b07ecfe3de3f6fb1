/*
 * Screen that hosts one love-activity list fragment under a tab header and sets the fragment's
 * sort order from the selected tab. initPresenterData builds the fragment with the default order,
 * tab changes call setSortOrder to reload from page one, and activity results are passed down so
 * the fragment can update the row it opened. Loading and paging are done in the fragment.
 */
package com.ixtetia.oolagongyi.loveactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment;
import com.ixtetia.oolagongyi.comm.utils.FragmentUtils;
import com.ixtetia.oolagongyi.views.LoveProjectListTopLayout;

/**
 * Function：爱心活动列表
 */
public class LoveActivityListActivity extends BaseMvpActivity
        implements LoveProjectListTopLayout.OnRadioTabChangedListener {

    @BindView(R.id.ll_top_tab)
    LoveProjectListTopLayout mTopLayout;

    private LoveActivityListFragment listFragment;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoveActivityListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initPresenterData() {
        // The fragment reads this orderBy argument in its initData; it matches tab 0's order, so
        // the first load agrees with the default tab.
        Bundle bundle = new Bundle();
        bundle.putString("orderBy", "sort,id desc");
        listFragment =
            (LoveActivityListFragment) LanLoadBaseFragment.createFragment(LoveActivityListFragment.class, bundle);
        FragmentUtils.addFragment(getSupportFragmentManager(), listFragment, R.id.fl_container, null);
    }

    @Override
    public void onTabChanged(int position) {
        // Tab 0 restores the default order, tab 1 sorts by creation time, and any other position
        // sorts by participant count, each in descending order.
        if (position == 0) {
            listFragment.setSortOrder("sort,id desc");
        } else if (position == 1) {
            listFragment.setSortOrder("p.createAt desc");
        } else {
            listFragment.setSortOrder("p.countPerson desc");
        }
    }

    @Override
    public void initListener() {
        if (mTopLayout != null) {
            mTopLayout.setOnListTopLayoutChangeListener(this);
        }
    }

    @Override
    public void initView() {
        super.initView();
        mTopLayout.setTitle("爱心活动");
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the fragment can apply the support count returned by the detail screen; the
        // null check covers a result that arrives before initPresenterData has created the
        // fragment.
        if (listFragment != null) {
            listFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * There is no presenter at this level; the fragment creates its own.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_love_project_list;
    }

    @Override
    public String getTitleText() {
        return "爱心活动";
    }
}
