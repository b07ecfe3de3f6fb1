/*
 * Connects RecycleSuccessBottomLayout to its child views. Each required child is found by id and
 * cast into its field, and the copy view's clicks go to onClick through a debouncing listener.
 * unbind nulls the fields, removes that listener and clears the target, so a second call throws.
 */
package com.ixtetia.oolagongyi.recyclesuccess;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.views.RecycleProgressLayout;

public class RecycleSuccessBottomLayout_ViewBinding implements Unbinder {
  private RecycleSuccessBottomLayout target;

  private View viewCopyNumber;

  @UiThread
  public RecycleSuccessBottomLayout_ViewBinding(RecycleSuccessBottomLayout target) {
    // The layout itself is the root, so its inflated children are searched directly.
    this(target, target);
  }

  @UiThread
  public RecycleSuccessBottomLayout_ViewBinding(final RecycleSuccessBottomLayout target,
      View source) {
    this.target = target;

    View view;
    target.mLyRecycleProgress = Utils.findRequiredViewAsType(source, R.id.rl_recycle_progress, "field 'mLyRecycleProgress'", RecycleProgressLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvMakeDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvMakeDate'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTvRemark'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'mTvOrderDate'", TextView.class);
    // The copy view has no field; it is kept only so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_copy_number, "method 'onClick'");
    viewCopyNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecycleSuccessBottomLayout target = this.target;
    // The target is cleared before the fields are, so a repeated unbind fails fast instead of
    // acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLyRecycleProgress = null;
    target.mTvName = null;
    target.mTvMakeDate = null;
    target.mTvAddress = null;
    target.mTvRemark = null;
    target.mTvNumber = null;
    target.mTvOrderDate = null;

    viewCopyNumber.setOnClickListener(null);
    viewCopyNumber = null;
  }
}
