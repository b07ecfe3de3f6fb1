/*
 * Binds the success screen's views into GiftSuccessActivity fields by id and clears them again on
 * unbind. Lookups start from a given root or, by default, the window's decor view, and any missing
 * id makes construction throw with the field named.
 */
package com.ixtetia.oolagongyi.gift.exchange.success;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public final class GiftSuccessActivity_ViewBinding implements Unbinder {
  private GiftSuccessActivity target;

  @UiThread
  public GiftSuccessActivity_ViewBinding(GiftSuccessActivity target) {
    // The decor view holds the content only after setContentView, so calling this earlier fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftSuccessActivity_ViewBinding(GiftSuccessActivity target, View source) {
    this.target = target;

    // gotoCertify, nameOuter, addressOuter and orderIdOuter stay plain View, and the rest are cast
    // to their widget types.
    target.gotoCertify = Utils.findRequiredView(source, R.id.goto_certify, "field 'gotoCertify'");
    target.nameOuter = Utils.findRequiredView(source, R.id.name_outer, "field 'nameOuter'");
    // Field and id names differ here: name reads name_text, and share below reads share_btn.
    target.name = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'name'", TextView.class);
    target.addressOuter = Utils.findRequiredView(source, R.id.address_outer, "field 'addressOuter'");
    target.addressDetail = Utils.findRequiredViewAsType(source, R.id.addressDetail, "field 'addressDetail'", TextView.class);
    target.detailProductName = Utils.findRequiredViewAsType(source, R.id.detail_product_name, "field 'detailProductName'", TextView.class);
    target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TextView.class);
    target.orderIdOuter = Utils.findRequiredView(source, R.id.order_id_outer, "field 'orderIdOuter'");
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'share'", TextView.class);
    // The list widget is bound as RecyclerView, and this binding sets no adapter on it.
    target.recommend = Utils.findRequiredViewAsType(source, R.id.recommend, "field 'recommend'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GiftSuccessActivity target = this.target;
    // Throws if the bindings were already cleared, so unbind works only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gotoCertify = null;
    target.nameOuter = null;
    target.name = null;
    target.addressOuter = null;
    target.addressDetail = null;
    target.detailProductName = null;
    target.orderId = null;
    target.orderIdOuter = null;
    target.timeText = null;
    target.share = null;
    target.recommend = null;
  }
}
