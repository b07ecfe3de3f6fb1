/*
 * Fills the nine view fields of MainWelfareHeaderLayout from ids in a source view, and empties
 * them on unbind. The one-argument constructor searches the header itself. Every lookup is
 * required, so a layout missing any of these ids fails while binding. After unbind, the header's
 * null-checked methods skip their work, and a second unbind throws.
 */
package com.ixtetia.oolagongyi.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.ui.NewBannerView;

public class MainWelfareHeaderLayout_ViewBinding implements Unbinder {
  private MainWelfareHeaderLayout target;

  @UiThread
  public MainWelfareHeaderLayout_ViewBinding(MainWelfareHeaderLayout target) {
    // The header is both the target and the view tree searched for the ids.
    this(target, target);
  }

  @UiThread
  public MainWelfareHeaderLayout_ViewBinding(MainWelfareHeaderLayout target, View source) {
    this.target = target;

    target.mTvPeopleNumber = Utils.findRequiredViewAsType(source, R.id.tv_people_number, "field 'mTvPeopleNumber'", TextView.class);
    target.mTvBeansNumber = Utils.findRequiredViewAsType(source, R.id.tv_beans_number, "field 'mTvBeansNumber'", TextView.class);
    // Both tab fields must resolve to MainIndexTabLayout, the type whose sizing methods
    // onFinishInflate calls.
    target.mTabLeft = Utils.findRequiredViewAsType(source, R.id.tab_left, "field 'mTabLeft'", MainIndexTabLayout.class);
    target.mTabRight = Utils.findRequiredViewAsType(source, R.id.tab_right, "field 'mTabRight'", MainIndexTabLayout.class);
    target.mBvBanner = Utils.findRequiredViewAsType(source, R.id.bv_banner, "field 'mBvBanner'", NewBannerView.class);
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.mIvMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mIvMessage'", ImageView.class);
    // The message background is looked up as a plain View, without a type check, because only its
    // layout params and visibility are used.
    target.mViewMessageBg = Utils.findRequiredView(source, R.id.v_message, "field 'mViewMessageBg'");
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'mViewFlipper'", ViewFlipper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainWelfareHeaderLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding cannot be unbound twice.
    this.target = null;

    target.mTvPeopleNumber = null;
    target.mTvBeansNumber = null;
    target.mTabLeft = null;
    target.mTabRight = null;
    target.mBvBanner = null;
    target.mIvLogo = null;
    target.mIvMessage = null;
    target.mViewMessageBg = null;
    target.mViewFlipper = null;
  }
}
