/*
 * Binds the welfare deeds list, its expand control and the gradient view of a
 * StarWelfareDeedsLayout, and nulls them in unbind, which throws if called twice.
 */
package com.ixtetia.oolagongyi.star.detail.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.R;

public final class StarWelfareDeedsLayout_ViewBinding implements Unbinder {
  private StarWelfareDeedsLayout target;

  @UiThread
  public StarWelfareDeedsLayout_ViewBinding(StarWelfareDeedsLayout target) {
    this(target, target);
  }

  @UiThread
  public StarWelfareDeedsLayout_ViewBinding(StarWelfareDeedsLayout target, View source) {
    this.target = target;

    // The list id comes from the cn.jzvd resource class imported as R, while the other two ids are
    // qualified with the app's own R.
    target.mRvWelfareDeeds = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRvWelfareDeeds'", RecyclerView.class);
    target.mLyExpand = Utils.findRequiredViewAsType(source, com.ixtetia.oolagongyi.R.id.ly_expand, "field 'mLyExpand'", StarUpDownExpandLayout.class);
    // findRequiredView checks only that the view exists, so the gradient field gets a plain View.
    target.mLyExpandGradient = Utils.findRequiredView(source, com.ixtetia.oolagongyi.R.id.v_expand_gradient, "field 'mLyExpandGradient'");
  }

  @Override
  public void unbind() {
    StarWelfareDeedsLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvWelfareDeeds = null;
    target.mLyExpand = null;
    target.mLyExpandGradient = null;
  }
}
