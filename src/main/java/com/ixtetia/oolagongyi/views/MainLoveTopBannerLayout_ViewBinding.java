/*
 * Binds MainLoveTopBannerLayout's support count text and banner view by id, each checked against
 * its type, and clears both on unbind. A second unbind throws IllegalStateException because the
 * target reference is dropped first.
 */
package com.ixtetia.oolagongyi.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.ui.BannerView;

public class MainLoveTopBannerLayout_ViewBinding implements Unbinder {
  private MainLoveTopBannerLayout target;

  @UiThread
  public MainLoveTopBannerLayout_ViewBinding(MainLoveTopBannerLayout target) {
    // The layout is its own search root since its content was inflated into it.
    this(target, target);
  }

  @UiThread
  public MainLoveTopBannerLayout_ViewBinding(MainLoveTopBannerLayout target, View source) {
    this.target = target;

    target.mTvSupportNum = Utils.findRequiredViewAsType(source, R.id.tv_support_num, "field 'mTvSupportNum'", TextView.class);
    target.mBvBanner = Utils.findRequiredViewAsType(source, R.id.bv_banner, "field 'mBvBanner'", BannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainLoveTopBannerLayout target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvSupportNum = null;
    target.mBvBanner = null;

  }
}
