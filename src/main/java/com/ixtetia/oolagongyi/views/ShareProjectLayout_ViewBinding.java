/*
 * Binds the ShareProjectLayout fields to views found by resource id under a source view, and
 * clears them again on unbind. Every lookup is required, so a layout missing any of the eight ids
 * fails when the binding is built rather than later. unbind may run only once.
 */
package com.ixtetia.oolagongyi.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public final class ShareProjectLayout_ViewBinding implements Unbinder {
  private ShareProjectLayout target;

  @UiThread
  public ShareProjectLayout_ViewBinding(ShareProjectLayout target) {
    // Uses the target itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public ShareProjectLayout_ViewBinding(ShareProjectLayout target, View source) {
    this.target = target;

    // Each lookup also checks the view's type, so an id bound to a different widget class fails
    // here.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.mContent, "field 'mContent'", TextView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.mCover, "field 'mCover'", ImageView.class);
    target.cover_outer = Utils.findRequiredViewAsType(source, R.id.cover_outer, "field 'cover_outer'", CardView.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.mCode, "field 'mCode'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.mName, "field 'mName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.detail_outer = Utils.findRequiredViewAsType(source, R.id.detail_outer, "field 'detail_outer'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    ShareProjectLayout target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops each view reference so the layout no longer holds its views after unbinding.
    target.mTitle = null;
    target.mContent = null;
    target.mCover = null;
    target.cover_outer = null;
    target.mCode = null;
    target.mName = null;
    target.content = null;
    target.detail_outer = null;
  }
}
