/*
 * Binds the views of a MainNewWelfareFragment layout to that fragment's fields and clears them
 * again, in the ButterKnife Unbinder style. The constructor looks up each id inside the given root
 * view and writes the result straight into the target's fields, so those fields cannot be private.
 * unbind nulls the same fields so the fragment stops holding views it no longer shows.
 * Construction must come before unbind, and unbind succeeds only once per instance.
 */
package com.ixtetia.oolagongyi.main.newWelfare;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.main.newWelfare.view.WrapViewPager;
import com.ixtetia.oolagongyi.views.NewIndexTitleLayout;
import com.ixtetia.oolagongyi.views.StateNestedScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class MainNewWelfareFragment_ViewBinding implements Unbinder {

    private MainNewWelfareFragment target;

    /**
     * Each required lookup throws if the id is missing from source or the view is not of the
     * requested class, so a layout mismatch fails here at bind time rather than as a later null.
     */
    @UiThread
    public MainNewWelfareFragment_ViewBinding(MainNewWelfareFragment target, View source) {
        this.target = target;

        target.mIvFactoryBg = Utils.findRequiredViewAsType(source, R.id.factory_bg, "field 'mIvFactoryBg'", ImageView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'mTitleBar'", TitleBar.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mIndexTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mIndexTitleLayout'", NewIndexTitleLayout.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ll_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", StateNestedScrollView.class);
        target.topicList = Utils.findRequiredViewAsType(source, R.id.topicList, "field 'topicList'", RecyclerView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RecyclerView.class);
        // These two are bound as plain View, so only View methods are usable on them without a
        // cast.
        target.topicRight = Utils.findRequiredView(source, R.id.topic_right, "field 'topicRight'");
        target.typeRightMore = Utils.findRequiredView(source, R.id.tv_right_more, "field 'typeRightMore'");
        target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'viewFlipper'", ViewFlipper.class);
        target.typeDetail = Utils.findRequiredViewAsType(source, R.id.typeDetail, "field 'typeDetail'", WrapViewPager.class);
        target.typeDots = Utils.findRequiredViewAsType(source, R.id.type_dots, "field 'typeDots'", LinearLayout.class);
        target.pTitle = Utils.findRequiredViewAsType(source, R.id.p_title, "field 'pTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying and then clearing this.target first makes a second unbind fail fast with
        // IllegalStateException instead of nulling the fields again.
        MainNewWelfareFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here, so a new binding must be added
        // to both lists.
        target.mIvFactoryBg = null;
        target.mTitleBar = null;
        target.mAppBarLayout = null;
        target.mIndexTitleLayout = null;
        target.mSmartRefreshLayout = null;
        target.scrollView = null;
        target.topicList = null;
        target.progress = null;
        target.topicRight = null;
        target.typeRightMore = null;
        target.viewFlipper = null;
        target.typeDetail = null;
        target.typeDots = null;
        target.pTitle = null;
    }
}
