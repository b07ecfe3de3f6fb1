/*
 * Connects CommonPayFragment's fields to the views in its inflated layout and routes clicks on
 * wx_pay_outer, btn_pay and error_reload to the fragment's onClick. The constructor looks each
 * view up once and assigns it. unbind later nulls those fields and detaches the three click
 * listeners, and it may be called only once.
 */
package com.ixtetia.oolagongyi.pay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingView;

public class CommonPayFragment_ViewBinding implements Unbinder {

  private CommonPayFragment target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners after the
   * fragment's own fields have been nulled.
   */
  private View wxPayView;
  private View payButtonView;
  private View retryView;

  @UiThread
  public CommonPayFragment_ViewBinding(final CommonPayFragment target, View source) {
    this.target = target;

    // A findRequired lookup throws when the id is absent from the layout, and the quoted field
    // description goes into that error message.
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", LinearLayout.class);
    View viewWxPay = Utils.findRequiredView(source, R.id.wx_pay_outer, "field 'wx_pay_outer' and method 'onClick'");
    target.wx_pay_outer = Utils.castView(viewWxPay, R.id.wx_pay_outer, "field 'wx_pay_outer'", RelativeLayout.class);
    wxPayView = viewWxPay;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a quick double tap calls onClick once.
    wxPayView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pay_select_img = Utils
        .findRequiredViewAsType(source, R.id.pay_select_img, "field 'pay_select_img'", ImageView.class);
    View viewPayButton = Utils.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'onClick'");
    target.btn_pay = Utils.castView(viewPayButton, R.id.btn_pay, "field 'btn_pay'", Button.class);
    payButtonView = viewPayButton;
    payButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loadingView = Utils
        .findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    target.nothing_outer = Utils
        .findRequiredViewAsType(source, R.id.nothing_outer, "field 'nothing_outer'", LinearLayout.class);
    target.v_tip = Utils.findRequiredViewAsType(source, R.id.error_tip, "field 'v_tip'", TextView.class);
    View viewErrorReload = Utils.findRequiredView(source, R.id.error_reload, "field 'bt_reload' and method 'onClick'");
    target.bt_reload = viewErrorReload;
    retryView = viewErrorReload;
    // The fragment's showOrder and showError later replace this listener on the same view.
    retryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind fail with
    // IllegalStateException instead of touching cleared views.
    CommonPayFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.price = null;
    target.list = null;
    target.wx_pay_outer = null;
    target.pay_select_img = null;
    target.btn_pay = null;
    target.loadingView = null;
    target.nothing_outer = null;
    target.v_tip = null;
    target.bt_reload = null;
    target.scroll = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    wxPayView.setOnClickListener(null);
    wxPayView = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
