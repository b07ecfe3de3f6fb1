/*
 * ButterKnife binding for the order screen: the constructor looks up each view by id under a root
 * and stores it in a field of the activity, and unbind nulls those same fields. Both run on the
 * main thread, and unbind may be called only once.
 */
package com.ixtetia.oolagongyi.gift.exchange.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public final class GiftOrderActivity_ViewBinding implements Unbinder {
  private GiftOrderActivity target;

  @UiThread
  public GiftOrderActivity_ViewBinding(GiftOrderActivity target) {
    // Uses the window's decor view as the root, so it must run after the activity has set its
    // content view or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftOrderActivity_ViewBinding(GiftOrderActivity target, View source) {
    this.target = target;

    // findRequiredView throws if an id is absent, and the quoted text names the field in that
    // error.
    target.cash = Utils.findRequiredViewAsType(source, R.id.cash, "field 'cash'", TextView.class);
    // locationOuter, msg and cannel are bound as plain View with no type cast.
    target.locationOuter = Utils.findRequiredView(source, R.id.location_outer, "field 'locationOuter'");
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.detailAddress = Utils.findRequiredViewAsType(source, R.id.detail_address, "field 'detailAddress'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    // The field tvCount is bound from the id count.
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'tvCount'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.discard = Utils.findRequiredViewAsType(source, R.id.discard, "field 'discard'", TextView.class);
    target.lastMoney = Utils.findRequiredViewAsType(source, R.id.last_money, "field 'lastMoney'", TextView.class);
    target.msg = Utils.findRequiredView(source, R.id.msg, "field 'msg'");
    target.msgDetail = Utils.findRequiredViewAsType(source, R.id.msg_detail, "field 'msgDetail'", TextView.class);
    target.allSubmit = Utils.findRequiredViewAsType(source, R.id.all_submit, "field 'allSubmit'", TextView.class);
    target.cannel = Utils.findRequiredView(source, R.id.cannel, "field 'cannel'");
    target.sku = Utils.findRequiredViewAsType(source, R.id.sku, "field 'sku'", TextView.class);
  }

  @Override
  public void unbind() {
    GiftOrderActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these means the activity no longer holds the views after unbinding.
    target.cash = null;
    target.locationOuter = null;
    target.nameText = null;
    target.detailAddress = null;
    target.detail = null;
    target.cover = null;
    target.tvCount = null;
    target.total = null;
    target.discard = null;
    target.lastMoney = null;
    target.msg = null;
    target.msgDetail = null;
    target.allSubmit = null;
    target.cannel = null;
    target.sku = null;
  }
}
