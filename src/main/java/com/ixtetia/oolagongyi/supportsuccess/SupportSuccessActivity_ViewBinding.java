/*
 * Binds the poster card, title, share and bottom text views of SupportSuccessActivity from a
 * source view and clears them in unbind.
 */
package com.ixtetia.oolagongyi.supportsuccess;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public class SupportSuccessActivity_ViewBinding implements Unbinder {
  private SupportSuccessActivity target;

  @UiThread
  public SupportSuccessActivity_ViewBinding(SupportSuccessActivity target) {
    // Uses the window's decor view as the source, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupportSuccessActivity_ViewBinding(SupportSuccessActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the source or has another type, so all four
    // views are required.
    target.mCvPoster = Utils.findRequiredViewAsType(source, R.id.cv_poster, "field 'mCvPoster'", CardView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.support_title, "field 'mTvTitle'", TextView.class);
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
    target.mTvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'mTvBottom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCvPoster = null;
    target.mTvTitle = null;
    target.mTvShare = null;
    target.mTvBottom = null;
  }
}
