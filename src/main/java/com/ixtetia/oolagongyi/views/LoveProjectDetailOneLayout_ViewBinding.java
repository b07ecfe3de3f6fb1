/*
 * ButterKnife binding that assigns the four views of LoveProjectDetailOneLayout by looking up
 * their ids. Each lookup requires the view to exist and to have the expected type. unbind clears
 * the fields and can only be called once per binding.
 */
package com.ixtetia.oolagongyi.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public class LoveProjectDetailOneLayout_ViewBinding implements Unbinder {

  private LoveProjectDetailOneLayout target;

  @UiThread
  public LoveProjectDetailOneLayout_ViewBinding(LoveProjectDetailOneLayout target) {
    // Uses the target itself as the root view for the id lookups.
    this(target, target);
  }

  @UiThread
  public LoveProjectDetailOneLayout_ViewBinding(LoveProjectDetailOneLayout target, View source) {
    this.target = target;

    // The quoted field name is only used in the error message if the view is missing or has the
    // wrong type.
    target.mTvMarker = Utils.findRequiredViewAsType(source, R.id.tv_marker, "field 'mTvMarker'", TextView.class);
    target.mTvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'mTvHot'", TextView.class);
    target.mTvPeople = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'mTvPeople'", TextView.class);
    target.mLayoutDonation = Utils.findRequiredViewAsType(source, R.id.fl_donation, "field 'mLayoutDonation'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoveProjectDetailOneLayout target = this.target;
    // A second call to unbind throws, because the target reference was already cleared by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMarker = null;
    target.mTvHot = null;
    target.mTvPeople = null;
    target.mLayoutDonation = null;
  }
}
