/*
 * Binds the title, price, shipping and organization views inside GoodsIntroduceLayout to its own
 * fields, and clears them on unbind. Because the layout is itself a View, the one-argument
 * constructor searches its own children, so it must run after those children exist.
 */
package com.ixtetia.oolagongyi.gift.mall.view;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public final class GoodsIntroduceLayout_ViewBinding implements Unbinder {
  private GoodsIntroduceLayout target;

  @UiThread
  public GoodsIntroduceLayout_ViewBinding(GoodsIntroduceLayout target) {
    // The layout serves as both the owner of the fields and the root of the search.
    this(target, target);
  }

  @UiThread
  public GoodsIntroduceLayout_ViewBinding(GoodsIntroduceLayout target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws at construction, with the quoted field name
    // in the message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvStartTitle = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mTvStartTitle'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvFreeShipping = Utils.findRequiredViewAsType(source, R.id.tv_free_shipping, "field 'mTvFreeShipping'", TextView.class);
    target.mIvOrgLogo = Utils.findRequiredViewAsType(source, R.id.iv_org_logo, "field 'mIvOrgLogo'", ImageView.class);
    target.mTvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'mTvOrgName'", TextView.class);
    // The ll_org view must be a ConstraintLayout in the XML, or this cast lookup fails.
    target.mLyOrg = Utils.findRequiredViewAsType(source, R.id.ll_org, "field 'mLyOrg'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    GoodsIntroduceLayout target = this.target;
    // Calling unbind twice throws, because the first call cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvStartTitle = null;
    target.mTvSubTitle = null;
    target.mTvPrice = null;
    target.mTvFreeShipping = null;
    target.mIvOrgLogo = null;
    target.mTvOrgName = null;
    target.mLyOrg = null;
  }
}
