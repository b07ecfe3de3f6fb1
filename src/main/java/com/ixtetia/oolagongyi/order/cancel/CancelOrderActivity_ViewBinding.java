/*
 * Looks up this screen's views in the layout by id, stores them in CancelOrderActivity's fields,
 * and routes taps on the submit, back and copy views to its onClick. Views are searched in the
 * window's decor view unless another root is given, and a missing or wrongly typed view makes
 * binding fail at once. unbind undoes all of it by nulling the fields and listeners, and it may be
 * called only once.
 */
package com.ixtetia.oolagongyi.order.cancel;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public class CancelOrderActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private CancelOrderActivity mTarget;

  /**
   * Views with click bindings, kept so unbind can detach their listeners.
   */
  private View mSubmitButton;
  private View mBackButton;
  private View mCopyButton;

  @UiThread
  public CancelOrderActivity_ViewBinding(CancelOrderActivity target) {
    // Binds against the activity's whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelOrderActivity_ViewBinding(final CancelOrderActivity target, View source) {
    mTarget = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onClick'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    mSubmitButton = view;
    // DebouncingOnClickListener ignores taps that follow one another too closely, so a quick
    // double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.ll_cancel_container, "field 'mLayoutContainer'", ConstraintLayout.class);
    target.mTvWords = Utils.findRequiredViewAsType(source, R.id.tv_words, "field 'mTvWords'", TextView.class);
    target.mEdtReason = Utils.findRequiredViewAsType(source, R.id.edt_reason, "field 'mEdtReason'", EditText.class);
    target.mRvQuestion = Utils.findRequiredViewAsType(source, R.id.rv_question, "field 'mRvQuestion'", RecyclerView.class);
    target.mTvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'mTvOrderNumber'", TextView.class);
    target.mIvOrderLogo = Utils.findRequiredViewAsType(source, R.id.iv_order_logo, "field 'mIvOrderLogo'", ImageView.class);
    target.mTvOrderTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'mTvOrderTitle'", TextView.class);
    target.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
    target.mRvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'mRvPhotos'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    mBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_number, "method 'onClick'");
    mCopyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelOrderActivity target = mTarget;
    // A second call throws because mTarget is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.mTvSubmit = null;
    target.mLayoutContainer = null;
    target.mTvWords = null;
    target.mEdtReason = null;
    target.mRvQuestion = null;
    target.mTvOrderNumber = null;
    target.mIvOrderLogo = null;
    target.mTvOrderTitle = null;
    target.mTvDescribe = null;
    target.mRvPhotos = null;

    // Listeners are removed so these views no longer reach the activity after unbind.
    mSubmitButton.setOnClickListener(null);
    mSubmitButton = null;
    mBackButton.setOnClickListener(null);
    mBackButton = null;
    mCopyButton.setOnClickListener(null);
    mCopyButton = null;
  }
}
