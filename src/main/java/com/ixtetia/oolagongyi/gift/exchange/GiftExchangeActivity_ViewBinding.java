/*
 * Binds the views of the gift-exchange screen to fields of GiftExchangeActivity, and later clears
 * those fields. The one-argument constructor passes the window's decor view to the two-argument
 * constructor, which finds each id under that root and assigns the result to the matching field.
 * unbind sets every bound field back to null and works only once per binding object.
 */
package com.ixtetia.oolagongyi.gift.exchange;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public final class GiftExchangeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks this binding as already cleared.
   */
  private GiftExchangeActivity target;

  @UiThread
  public GiftExchangeActivity_ViewBinding(GiftExchangeActivity target) {
    // The decor view holds the whole window, so the lookup also covers the layout set as the
    // content view. That layout must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftExchangeActivity_ViewBinding(GiftExchangeActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id throws at construction instead of leaving a null
    // field, and the quoted text names the field in that error.
    target.outer = Utils.findRequiredView(source, R.id.outer, "field 'outer'");
    // location and visual_top are bound as the ViewStub placeholders themselves, not as whatever
    // they later inflate.
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", ViewStub.class);
    target.visual_top = Utils.findRequiredViewAsType(source, R.id.visual_top, "field 'visual_top'", ViewStub.class);
    // The "as type" variant also casts the found view to the given class, so the XML widget must
    // be of that class or the binding fails.
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
    target.coins = Utils.findRequiredViewAsType(source, R.id.coins, "field 'coins'", TextView.class);
    target.logistics = Utils.findRequiredView(source, R.id.logistics, "field 'logistics'");
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
    target.reduce = Utils.findRequiredViewAsType(source, R.id.reduce, "field 'reduce'", ImageView.class);
    target.numberEdit = Utils.findRequiredViewAsType(source, R.id.numberEdit, "field 'numberEdit'", EditText.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    target.payTypeUp = Utils.findRequiredView(source, R.id.pay_type_up, "field 'payTypeUp'");
    target.payTypeDown = Utils.findRequiredView(source, R.id.pay_type_down, "field 'payTypeDown'");
    target.weixinDetail = Utils.findRequiredViewAsType(source, R.id.weixin_detail, "field 'weixinDetail'", TextView.class);
    target.payCheck = Utils.findRequiredViewAsType(source, R.id.pay_check, "field 'payCheck'", ImageView.class);
    target.bz_title = Utils.findRequiredView(source, R.id.bz_title, "field 'bz_title'");
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", EditText.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.coinCount = Utils.findRequiredViewAsType(source, R.id.coin_count, "field 'coinCount'", TextView.class);
    target.leftCoins = Utils.findRequiredViewAsType(source, R.id.left_coins, "field 'leftCoins'", TextView.class);
    target.topLeftCoins = Utils.findRequiredViewAsType(source, R.id.top_left_coins, "field 'topLeftCoins'", TextView.class);
    target.giftSubmit = Utils.findRequiredViewAsType(source, R.id.gift_submit, "field 'giftSubmit'", TextView.class);
    target.sku = Utils.findRequiredViewAsType(source, R.id.sku, "field 'sku'", TextView.class);
    target.inforOuter = Utils.findRequiredViewAsType(source, R.id.infor_outer, "field 'inforOuter'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    GiftExchangeActivity target = this.target;
    // A second unbind on the same binding throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that any later unbind fails the check above.
    this.target = null;

    // Nulling every field drops the activity's references to the view tree, so these fields must
    // not be used after unbind.
    target.outer = null;
    target.location = null;
    target.visual_top = null;
    target.cover = null;
    target.detail = null;
    target.coins = null;
    target.logistics = null;
    target.limit = null;
    target.reduce = null;
    target.numberEdit = null;
    target.add = null;
    target.payTypeUp = null;
    target.payTypeDown = null;
    target.weixinDetail = null;
    target.payCheck = null;
    target.bz_title = null;
    target.msg = null;
    target.count = null;
    target.coinCount = null;
    target.leftCoins = null;
    target.topLeftCoins = null;
    target.giftSubmit = null;
    target.sku = null;
    target.inforOuter = null;
  }
}
