/*
 * Connects a MainTitleAndListLayout to three child views found by id, and clears them again on
 * unbind. The constructor looks up the title text, the right-hand "more" text and the list in the
 * source view and stores each in the target's matching field. unbind nulls those fields once, and
 * after that this binding object cannot be used again.
 */
package com.ixtetia.oolagongyi.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.AlphaTextView;

public class MainTitleAndListLayout_ViewBinding implements Unbinder {
  private MainTitleAndListLayout target;

  @UiThread
  public MainTitleAndListLayout_ViewBinding(MainTitleAndListLayout target) {
    // Passes the layout itself as the view tree to search, so all three ids must be inside the
    // layout's own children.
    this(target, target);
  }

  @UiThread
  public MainTitleAndListLayout_ViewBinding(MainTitleAndListLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at binding time if the id is absent or holds a view of another
    // type. The quoted field name is only used in that error message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRightMore = Utils.findRequiredViewAsType(source, R.id.tv_right_more, "field 'mTvRightMore'", AlphaTextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTitleAndListLayout target = this.target;
    // The target reference is cleared on the first call, so a second unbind throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvRightMore = null;
    target.mRvList = null;
  }
}
