/*
 * Connects the views of LoveProjectDetailNewActivity to that activity's fields, and later
 * disconnects them. Construction looks up every bound id under a root view, stores each view in
 * the matching activity field, and routes clicks on the support view to activity.onClick. unbind
 * must be called once, after construction. It clears those fields and the support view's listener,
 * and a second call throws.
 */
package com.ixtetia.oolagongyi.project.detail;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.DetailCommonTabLayout;
import com.ixtetia.oolagongyi.main.recycle.view.MyCoordinatorLayout;
import com.ixtetia.oolagongyi.ui.NewBannerView;
import com.ixtetia.oolagongyi.views.LoveProjectDetailOneLayout;

public class LoveProjectDetailNewActivity_ViewBinding implements Unbinder {
    /**
     * Target whose fields are filled. unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private LoveProjectDetailNewActivity activity;

    /**
     * Kept only so unbind can remove the click listener that the constructor attached to the
     * tv_support view.
     */
    private View supportView;

    @UiThread
    public LoveProjectDetailNewActivity_ViewBinding(LoveProjectDetailNewActivity activity) {
        // Uses the window's decor view as the root, so ids anywhere in the activity's layout are
        // found.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public LoveProjectDetailNewActivity_ViewBinding(final LoveProjectDetailNewActivity activity, View source) {
        this.activity = activity;
        // Each lookup throws if the id is absent under source or the view is not of the given
        // class. The quoted text names the field in that failure message.
        activity.mViewBanner = Utils.findRequiredViewAsType(source, R.id.bv_banner, "field 'mViewBanner'", NewBannerView.class);
        activity.mRvRelatedOrg = Utils.findRequiredViewAsType(source, R.id.rv_related_org, "field 'mRvRelatedOrg'", RecyclerView.class);
        activity.mNestedContainer = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'mNestedContainer'", MyCoordinatorLayout.class);
        activity.mAppBarLayout = Utils
                .findRequiredViewAsType(source, R.id.appbarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        activity.mTabLayout = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'mTabLayout'", DetailCommonTabLayout.class);
        activity.mTopTabLayout = Utils
                .findRequiredViewAsType(source, R.id.ll_tab_float, "field 'mTopTabLayout'", DetailCommonTabLayout.class);
        // Stored as a plain View, so no type check is made for this field.
        activity.mTopTabLine = Utils.findRequiredView(source, R.id.v_tab_line_float, "field 'mTopTabLine'");
        activity.mVpContainer = Utils
                .findRequiredViewAsType(source, R.id.vp_container, "field 'mVpContainer'", ViewPager.class);
        activity.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        activity.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
        activity.mLayoutDetailHot = Utils.findRequiredViewAsType(source, R.id.ll_detail_one, "field 'mLayoutDetailHot'", LoveProjectDetailOneLayout.class);
        View view;
        // Looked up once so the same instance serves both the mTvSupport field and the click
        // listener attached below.
        view = Utils.findRequiredView(source, R.id.tv_support, "field 'mTvSupport' and method 'onClick'");
        activity.mTvSupport = Utils.castView(view, R.id.tv_support, "field 'mTvSupport'", TextView.class);
        supportView = view;
        // Clicks are forwarded through ButterKnife's debouncing listener, which suppresses rapid
        // repeated clicks before activity.onClick is called.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoveProjectDetailNewActivity target = this.activity;
        // Reached with a null target only when unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so the binding object stops holding the activity even if a later step
        // throws.
        activity = null;

        target.mViewBanner = null;
        target.mRvRelatedOrg = null;
        target.mNestedContainer = null;
        target.mAppBarLayout = null;
        target.mTabLayout = null;
        target.mTopTabLayout = null;
        target.mTopTabLine = null;
        target.mVpContainer = null;
        target.mTvName = null;
        target.mTvDescribe = null;
        target.mLayoutDetailHot = null;
        target.mTvSupport = null;

        // Removing the listener drops the anonymous listener's captured reference to the activity.
        supportView.setOnClickListener(null);
        supportView = null;
    }
}
