/*
 * Binds the views of the main index fragment to its fields from a root view passed in by the
 * caller, and clears them on unbind. There is no one-argument constructor, so the caller must
 * supply the fragment's inflated view, and every lookup is required. The class is not final and
 * its unbind is marked CallSuper, so a subclass binding can add its own fields but must let this
 * unbind run. The bound views include the coordinator and app bar layout, the pull-to-refresh
 * container, the custom section layouts, a cooperation-agency RecyclerView, a floating message
 * layout and a video player with its title and card.
 */
package com.ixtetia.oolagongyi.main.index;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.views.MainIndexHeaderLayout;
import com.ixtetia.oolagongyi.views.MainTitleAndListLayout;
import com.ixtetia.oolagongyi.views.NewFloatingLayout;
import com.ixtetia.oolagongyi.views.NewIndexTitleLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainNewIndexFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards means the bindings were cleared.
   */
  private MainNewIndexFragment target;

  @UiThread
  public MainNewIndexFragment_ViewBinding(MainNewIndexFragment target, View source) {
    // Each following lookup throws if its id is missing or the view is not of the requested class.
    this.target = target;

    target.mLayoutParent = Utils.findRequiredViewAsType(source, R.id.ll_nested_scroll, "field 'mLayoutParent'", CoordinatorLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'mTitleBar'", TitleBar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mIndexTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mIndexTitleLayout'", NewIndexTitleLayout.class);
    target.mIndexHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_index_header, "field 'mIndexHeaderLayout'", MainIndexHeaderLayout.class);
    // Three fields share the MainTitleAndListLayout type but are told apart by their ids: welfare
    // project, org declare and star declare.
    target.mWelfareProjectLayout = Utils.findRequiredViewAsType(source, R.id.ll_welfare_project, "field 'mWelfareProjectLayout'", MainTitleAndListLayout.class);
    target.mOrgDeclareLayout = Utils.findRequiredViewAsType(source, R.id.ll_org_declare, "field 'mOrgDeclareLayout'", MainTitleAndListLayout.class);
    target.mOrgCardView = Utils.findRequiredViewAsType(source, R.id.cv_org, "field 'mOrgCardView'", CardView.class);
    target.mRvCooperationArg = Utils.findRequiredViewAsType(source, R.id.rv_cooperation_agency, "field 'mRvCooperationArg'", RecyclerView.class);
    target.mScrollMessageLayout = Utils.findRequiredViewAsType(source, R.id.ly_scroll_message, "field 'mScrollMessageLayout'", NewFloatingLayout.class);
    // main_player must be a JzvdStd video view in the layout for this cast to succeed.
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.main_player, "field 'mVideoPlayer'", JzvdStd.class);
    target.mVideoTitle = Utils.findRequiredViewAsType(source, R.id.start_title, "field 'mVideoTitle'", TextView.class);
    target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.star_outer, "field 'mVideoContainer'", CardView.class);
    target.mStarDeclareLayout = Utils.findRequiredViewAsType(source, R.id.ll_star_declare, "field 'mStarDeclareLayout'", MainTitleAndListLayout.class);
  }

  /**
   * Overrides in subclasses must call this method, or these fields keep their view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainNewIndexFragment target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's bound fields are null and must not be used until views are
    // bound again.
    target.mLayoutParent = null;
    target.mTitleBar = null;
    target.mAppBarLayout = null;
    target.mSmartRefreshLayout = null;
    target.mIndexTitleLayout = null;
    target.mIndexHeaderLayout = null;
    target.mWelfareProjectLayout = null;
    target.mOrgDeclareLayout = null;
    target.mOrgCardView = null;
    target.mRvCooperationArg = null;
    target.mScrollMessageLayout = null;
    target.mVideoPlayer = null;
    target.mVideoTitle = null;
    target.mVideoContainer = null;
    target.mStarDeclareLayout = null;
  }
}
