/*
 * Fills three view fields of a GoodsTitleAndListLayout by looking up child views by id under a
 * source view, and clears those fields again on unbind.
 */
package com.ixtetia.oolagongyi.gift.mall.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.AlphaTextView;

public final class GoodsTitleAndListLayout_ViewBinding implements Unbinder {
  private GoodsTitleAndListLayout target;

  @UiThread
  public GoodsTitleAndListLayout_ViewBinding(GoodsTitleAndListLayout target) {
    // Uses the target itself as the root view that the ids are searched under.
    this(target, target);
  }

  @UiThread
  public GoodsTitleAndListLayout_ViewBinding(GoodsTitleAndListLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has the wrong type, so the
    // layout must contain all three views.
    target.mTitleTagLayout = Utils.findRequiredViewAsType(source, R.id.ll_msg_tag, "field 'mTitleTagLayout'", TextView.class);
    target.mTvRightMore = Utils.findRequiredViewAsType(source, R.id.tv_right_more, "field 'mTvRightMore'", AlphaTextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GoodsTitleAndListLayout target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTagLayout = null;
    target.mTvRightMore = null;
    target.mRvList = null;
  }
}
