/*
 * Binds the left and right tab cards, their images and texts, and the sign image of a
 * StarDetailTabLayout, then clears them in unbind. Each lookup throws if the id is absent or the
 * view is not of the stated type. The string argument names the field in that error.
 */
package com.ixtetia.oolagongyi.star.detail.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public final class StarDetailTabLayout_ViewBinding implements Unbinder {
  private StarDetailTabLayout target;

  @UiThread
  public StarDetailTabLayout_ViewBinding(StarDetailTabLayout target) {
    // Passing the layout twice makes it search its own children for the views.
    this(target, target);
  }

  @UiThread
  public StarDetailTabLayout_ViewBinding(StarDetailTabLayout target, View source) {
    this.target = target;

    target.mCvLeft = Utils.findRequiredViewAsType(source, R.id.cv_left, "field 'mCvLeft'", CardView.class);
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mCvRight = Utils.findRequiredViewAsType(source, R.id.cv_right, "field 'mCvRight'", CardView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mIvSign = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'mIvSign'", ImageView.class);
  }

  @Override
  public void unbind() {
    StarDetailTabLayout target = this.target;
    // Only one unbind is allowed: the first call nulls target, so any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCvLeft = null;
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mCvRight = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mIvSign = null;
  }
}
