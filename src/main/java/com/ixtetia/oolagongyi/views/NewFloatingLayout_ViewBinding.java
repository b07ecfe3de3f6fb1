/*
 * Binds the image at iv_logo and the flipper at view_flipper into a NewFloatingLayout, and nulls
 * both on unbind. The lookups are required and typed, so a layout missing either id, or holding
 * another view type there, fails at binding time. After unbind, the layout's null checks make
 * startFlipping, stopFlipping and setImageSource do nothing.
 */
package com.ixtetia.oolagongyi.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public class NewFloatingLayout_ViewBinding implements Unbinder {
  private NewFloatingLayout target;

  @UiThread
  public NewFloatingLayout_ViewBinding(NewFloatingLayout target) {
    // Searches the layout itself for both ids.
    this(target, target);
  }

  @UiThread
  public NewFloatingLayout_ViewBinding(NewFloatingLayout target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'imageView'", ImageView.class);
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'mViewFlipper'", ViewFlipper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFloatingLayout target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.mViewFlipper = null;
  }
}
