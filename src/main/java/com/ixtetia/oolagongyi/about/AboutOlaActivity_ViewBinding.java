/*
 * Links each bound view field of the about activity to the view with the matching id under a root
 * view, and clears those fields again on unbind. The one-argument constructor uses the window's
 * decor view as the root. A required lookup fails when the id is absent or the view has another
 * type, and the quoted field name goes into that error.
 */
package com.ixtetia.oolagongyi.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.about.view.AboutBannerView;

public class AboutOlaActivity_ViewBinding implements Unbinder {
  private AboutOlaActivity target;

  @UiThread
  public AboutOlaActivity_ViewBinding(AboutOlaActivity target) {
    // Searching from the decor view covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutOlaActivity_ViewBinding(AboutOlaActivity target, View source) {
    this.target = target;

    // Each lookup casts the view to the field's declared type. mViewBg below is a plain View, so
    // its lookup needs no cast.
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTvEmail'", TextView.class);
    target.mTvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'mTvWechat'", TextView.class);
    target.mRecyclerViewTop = Utils.findRequiredViewAsType(source, R.id.recyclerView_top, "field 'mRecyclerViewTop'", RecyclerView.class);
    target.mRecyclerViewBottom = Utils.findRequiredViewAsType(source, R.id.recyclerView_bottom, "field 'mRecyclerViewBottom'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mViewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'mViewBg'");
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mIvBg'", ImageView.class);
    target.mCvVideo = Utils.findRequiredViewAsType(source, R.id.player_outer, "field 'mCvVideo'", CardView.class);
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", JzvdStd.class);
    target.goToSchool = Utils.findRequiredView(source, R.id.go_school, "field 'goToSchool'");
    target.gotoOrg = Utils.findRequiredView(source, R.id.go_org, "field 'gotoOrg'");
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'mBannerView'", AboutBannerView.class);
    target.mTvSuccessTip = Utils.findRequiredViewAsType(source, R.id.tv_success_tip, "field 'mTvSuccessTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutOlaActivity target = this.target;
    // Clearing target before the fields means a second unbind finds null here and throws, so each
    // binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views, and any use of them after
    // unbind fails with a NullPointerException.
    target.mTvNumber = null;
    target.mTvEmail = null;
    target.mTvWechat = null;
    target.mRecyclerViewTop = null;
    target.mRecyclerViewBottom = null;
    target.mScrollView = null;
    target.mViewBg = null;
    target.mIvBg = null;
    target.mCvVideo = null;
    target.player = null;
    target.goToSchool = null;
    target.gotoOrg = null;
    target.mBannerView = null;
    target.mTvSuccessTip = null;
  }
}
