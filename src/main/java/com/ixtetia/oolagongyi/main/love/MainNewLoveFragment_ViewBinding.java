/*
 * Fills the fragment's view fields from a root view and clears them again. The constructor stores
 * the target and assigns each of the nine bound fields from a call that takes source, the field's
 * resource id, a field description and the expected class. unbind clears the stored target before
 * nulling those fields, so a second unbind throws IllegalStateException.
 */
package com.ixtetia.oolagongyi.main.love;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.ui.FloatingView;
import com.ixtetia.oolagongyi.views.BlockTouchConstraintLayout;
import com.ixtetia.oolagongyi.views.MainLoveTopBannerLayout;
import com.ixtetia.oolagongyi.views.MainTitleAndListLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainNewLoveFragment_ViewBinding implements Unbinder {
  private MainNewLoveFragment target;

  @UiThread
  public MainNewLoveFragment_ViewBinding(MainNewLoveFragment target, View source) {
    this.target = target;

    target.mRvSubTitle = d.b(source, R.id.rv_sub_title, "field 'mRvSubTitle'", RecyclerView.class);
    target.mLayoutTopBanner = d.b(source, R.id.ll_top_banner, "field 'mLayoutTopBanner'", MainLoveTopBannerLayout.class);
    target.mSmartRefreshLayout = d.b(source, R.id.ll_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mLoveProjectLayout = d.b(source, R.id.ll_love_project, "field 'mLoveProjectLayout'", MainTitleAndListLayout.class);
    target.mStarChannelLayout = d.b(source, R.id.ll_star_channel, "field 'mStarChannelLayout'", MainTitleAndListLayout.class);
    target.mLoveGiftLayout = d.b(source, R.id.ll_love_gift, "field 'mLoveGiftLayout'", MainTitleAndListLayout.class);
    target.mOrganizationLayout = d.b(source, R.id.ll_organization, "field 'mOrganizationLayout'", MainTitleAndListLayout.class);
    target.mScrollGiftView = d.b(source, R.id.giftView, "field 'mScrollGiftView'", FloatingView.class);
    target.allOuts = d.b(source, R.id.allOuts, "field 'allOuts'", BlockTouchConstraintLayout.class);
  }

  /**
   * Reads the target into a local and clears the field before nulling the views, so the null check
   * rejects a repeated unbind; subclasses overriding this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainNewLoveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same nine fields the constructor assigned, leaving the fragment's null checks to
    // skip views after unbinding.
    target.mRvSubTitle = null;
    target.mLayoutTopBanner = null;
    target.mSmartRefreshLayout = null;
    target.mLoveProjectLayout = null;
    target.mStarChannelLayout = null;
    target.mLoveGiftLayout = null;
    target.mOrganizationLayout = null;
    target.mScrollGiftView = null;
    target.allOuts = null;
  }
}
