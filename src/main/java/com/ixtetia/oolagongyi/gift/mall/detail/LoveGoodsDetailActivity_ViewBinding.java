/*
 * Binds the goods detail screen: tag labels, two WebViews for detail and exchange content, a
 * message board list layout and three constraint Groups. The constructor fills the activity's
 * fields from the root view and unbind nulls them, after which the binding cannot be used again.
 */
package com.ixtetia.oolagongyi.gift.mall.detail;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.gift.mall.view.GoodsTitleAndListLayout;

public final class LoveGoodsDetailActivity_ViewBinding implements Unbinder {
  private LoveGoodsDetailActivity target;

  @UiThread
  public LoveGoodsDetailActivity_ViewBinding(LoveGoodsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoveGoodsDetailActivity_ViewBinding(LoveGoodsDetailActivity target, View source) {
    this.target = target;

    // mDetailTagLayout and mExchangeTopTag are cast to TextView, so a different widget under those
    // ids fails the binding.
    target.mDetailTagLayout = Utils.findRequiredViewAsType(source, R.id.gp_ll_detail_tag, "field 'mDetailTagLayout'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.gp_web_detail, "field 'mWebView'", WebView.class);
    // Each Group is a constraint layout helper, and setting its visibility shows or hides all the
    // views it references together.
    target.mIntroGroup = Utils.findRequiredViewAsType(source, R.id.gp_intro, "field 'mIntroGroup'", Group.class);
    target.mExchangeWebView = Utils.findRequiredViewAsType(source, R.id.gp_web_exchange, "field 'mExchangeWebView'", WebView.class);
    target.mExchangeGroup = Utils.findRequiredViewAsType(source, R.id.gp_exchange, "field 'mExchangeGroup'", Group.class);
    target.mExchangeTopTag = Utils.findRequiredViewAsType(source, R.id.gp_ll_exchange_tag, "field 'mExchangeTopTag'", TextView.class);
    // The message board list uses the custom GoodsTitleAndListLayout type.
    target.mMessageBoardListLayout = Utils.findRequiredViewAsType(source, R.id.gp_ll_msg_list, "field 'mMessageBoardListLayout'", GoodsTitleAndListLayout.class);
    target.mMessageBoardGroup = Utils.findRequiredViewAsType(source, R.id.gp_msg, "field 'mMessageBoardGroup'", Group.class);
  }

  @Override
  public void unbind() {
    LoveGoodsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat call throws.
    this.target = null;

    target.mDetailTagLayout = null;
    target.mWebView = null;
    target.mIntroGroup = null;
    target.mExchangeWebView = null;
    target.mExchangeGroup = null;
    target.mExchangeTopTag = null;
    target.mMessageBoardListLayout = null;
    target.mMessageBoardGroup = null;
  }
}
