/*
 * Binds the expand text and arrow image of a StarUpDownExpandLayout to its fields at construction,
 * and nulls both in unbind. Lookups throw if a view is missing or has the wrong type.
 */
package com.ixtetia.oolagongyi.star.detail.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public final class StarUpDownExpandLayout_ViewBinding implements Unbinder {
  private StarUpDownExpandLayout target;

  @UiThread
  public StarUpDownExpandLayout_ViewBinding(StarUpDownExpandLayout target) {
    this(target, target);
  }

  @UiThread
  public StarUpDownExpandLayout_ViewBinding(StarUpDownExpandLayout target, View source) {
    this.target = target;

    target.mTvExpand = Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'mTvExpand'", TextView.class);
    target.mIvExpand = Utils.findRequiredViewAsType(source, R.id.iv_expand, "field 'mIvExpand'", ImageView.class);
  }

  @Override
  public void unbind() {
    StarUpDownExpandLayout target = this.target;
    // Guards against a repeated unbind, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvExpand = null;
    target.mIvExpand = null;
  }
}
