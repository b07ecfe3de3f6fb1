/*
 * Connects NewRecycleSuccessActivity to its views. Each required view is found by id under a
 * source view and cast into the matching field, and clicks on three views are routed to the
 * activity's onClick through debouncing listeners. The views that take clicks are kept so that
 * unbind can remove their listeners. unbind nulls the fields, detaches those listeners and clears
 * the target, so a second call throws.
 */
package com.ixtetia.oolagongyi.recyclesuccess;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public class NewRecycleSuccessActivity_ViewBinding implements Unbinder {
  private NewRecycleSuccessActivity target;

  private View viewToRecycle;

  private View viewShare;

  private View viewToProject;

  @UiThread
  public NewRecycleSuccessActivity_ViewBinding(NewRecycleSuccessActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewRecycleSuccessActivity_ViewBinding(final NewRecycleSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.mOrderInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'mOrderInfoLayout'", RecycleSuccessBottomLayout.class);
    target.mSupportLayout = Utils.findRequiredViewAsType(source, R.id.ll_support, "field 'mSupportLayout'", RecycleSuccessSupportLayout.class);
    target.mCvSupport = Utils.findRequiredViewAsType(source, R.id.cv_support, "field 'mCvSupport'", CardView.class);
    // Fails with an error naming this field and method if the id is absent from the source. The
    // cast on the next line fails if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_to_project, "field 'mTvToProject' and method 'onClick'");
    target.mTvToProject = Utils.castView(view, R.id.tv_to_project, "field 'mTvToProject'", TextView.class);
    viewToProject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_recycle, "field 'mTvToRecycle' and method 'onClick'");
    target.mTvToRecycle = Utils.castView(view, R.id.tv_to_recycle, "field 'mTvToRecycle'", TextView.class);
    viewToRecycle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvRewardBeans = Utils.findRequiredViewAsType(source, R.id.tv_beans_tip, "field 'mTvRewardBeans'", TextView.class);
    // The share view has no field; it is kept only so that unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    viewShare = view;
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
    NewRecycleSuccessActivity target = this.target;
    // The target is cleared before the views are, so any later unbind throws instead of touching
    // the views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderInfoLayout = null;
    target.mSupportLayout = null;
    target.mCvSupport = null;
    target.mTvToProject = null;
    target.mTvToRecycle = null;
    target.mTvRewardBeans = null;

    viewToProject.setOnClickListener(null);
    viewToProject = null;
    viewToRecycle.setOnClickListener(null);
    viewToRecycle = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
