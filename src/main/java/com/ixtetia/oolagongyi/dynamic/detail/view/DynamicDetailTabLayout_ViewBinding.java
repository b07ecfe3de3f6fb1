/*
 * Binds a DynamicDetailTabLayout's comment and like text views and two plain views into its
 * fields, and unbind sets them back to null. The one-argument constructor searches the layout
 * itself, and unbind may run only once.
 */
package com.ixtetia.oolagongyi.dynamic.detail.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public final class DynamicDetailTabLayout_ViewBinding implements Unbinder {
  private DynamicDetailTabLayout target;

  @UiThread
  public DynamicDetailTabLayout_ViewBinding(DynamicDetailTabLayout target) {
    this(target, target);
  }

  @UiThread
  public DynamicDetailTabLayout_ViewBinding(DynamicDetailTabLayout target, View source) {
    this.target = target;

    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    // mViewCenter and mViewBottom use findRequiredView and are typed as plain View, so any view
    // class at those ids is accepted and only presence is checked.
    target.mViewCenter = Utils.findRequiredView(source, R.id.v_center, "field 'mViewCenter'");
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLike'", TextView.class);
    target.mViewBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'mViewBottom'");
  }

  @Override
  public void unbind() {
    DynamicDetailTabLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvComment = null;
    target.mViewCenter = null;
    target.mTvLike = null;
    target.mViewBottom = null;
  }
}
