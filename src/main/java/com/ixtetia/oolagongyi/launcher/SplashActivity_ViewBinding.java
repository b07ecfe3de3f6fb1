/*
 * View binder for SplashActivity. It looks up each required view by id, casts it into the
 * activity's field, and sends image clicks to onClick through a debouncing listener. unbind nulls
 * those fields and removes the click listener, and a second unbind throws.
 */
package com.ixtetia.oolagongyi.launcher;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.ui.CircleProgressBar;

public class SplashActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeat unbind is detected.
   */
  private SplashActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View clickView;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imageView, "field 'mImageView' and method 'onClick'");
    target.mImageView = Utils.castView(view, R.id.imageView, "field 'mImageView'", ImageView.class);
    clickView = view;
    // The debouncing listener drops a click that follows another too quickly, adding to
    // SplashActivity's own single-tap guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", CircleProgressBar.class);
    target.mLayoutJump = Utils.findRequiredViewAsType(source, R.id.jump_layout, "field 'mLayoutJump'", LinearLayout.class);
    target.mTvSplash = Utils.findRequiredViewAsType(source, R.id.splashTv, "field 'mTvSplash'", TextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // Fails fast on a second unbind instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mProgressBar = null;
    target.mLayoutJump = null;
    target.mTvSplash = null;
    target.mTips = null;

    // Detaches the listener so the view no longer refers back to the activity.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
