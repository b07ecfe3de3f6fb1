/*
 * Binds the detail activity's view fields and click handlers to views found under a root view, and
 * clears them again in unbind. All three clickable views forward to the activity's onClick, which
 * switches on the view id. Each clickable view is also kept in a field so unbind can detach its
 * listener. A binding can be unbound only once; a second unbind throws.
 */
package com.ixtetia.oolagongyi.record.virtual;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.RoundProgressBar;
import com.ixtetia.oolagongyi.comm.view.TextProgressBar;

public class VirtualLoveRecordDetailActivity_ViewBinding implements Unbinder {
  private VirtualLoveRecordDetailActivity target;

  private View saveView;

  private View certificateView;

  private View openDetailView;

  @UiThread
  public VirtualLoveRecordDetailActivity_ViewBinding(VirtualLoveRecordDetailActivity target) {
    // Searches under the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VirtualLoveRecordDetailActivity_ViewBinding(final VirtualLoveRecordDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is missing or has the wrong type,
    // so the layout and the fields must stay in step.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onClick'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    // Kept so unbind can remove this listener.
    saveView = view;
    // The debouncing listener ignores clicks arriving in quick succession, so a double tap does
    // not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'mTvId'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mTvTime'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", RoundProgressBar.class);
    target.mTransparent = Utils.findRequiredView(source, R.id.v_transparent, "field 'mTransparent'");
    target.download_progressBar = Utils.findRequiredViewAsType(source, R.id.download_progressBar, "field 'download_progressBar'", TextProgressBar.class);
    target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
    view = Utils.findRequiredView(source, R.id.tv_open_detail, "method 'onClick'");
    openDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_certificate, "method 'onClick'");
    certificateView = view;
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
    VirtualLoveRecordDetailActivity target = this.target;
    // Clearing target first is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields back to null is what the activity's image-load callbacks check for before
    // touching the progress views.
    target.imageView = null;
    target.mTvSave = null;
    target.mTvDescribe = null;
    target.mTvId = null;
    target.mTvTime = null;
    target.mProgressBar = null;
    target.mTransparent = null;
    target.download_progressBar = null;
    target.space = null;

    // Detaching the listeners stops the views from keeping references to the activity.
    saveView.setOnClickListener(null);
    saveView = null;
    openDetailView.setOnClickListener(null);
    openDetailView = null;
    certificateView.setOnClickListener(null);
    certificateView = null;
  }
}
