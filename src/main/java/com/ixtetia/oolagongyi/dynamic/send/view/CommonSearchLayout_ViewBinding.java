/*
 * Binds the search field, close icon and cancel text of a CommonSearchLayout into its fields and
 * nulls them on unbind, which may run only once per binding.
 */
package com.ixtetia.oolagongyi.dynamic.send.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public final class CommonSearchLayout_ViewBinding implements Unbinder {
  private CommonSearchLayout target;

  @UiThread
  public CommonSearchLayout_ViewBinding(CommonSearchLayout target) {
    // The layout searches its own subtree, so it serves as both target and source.
    this(target, target);
  }

  @UiThread
  public CommonSearchLayout_ViewBinding(CommonSearchLayout target, View source) {
    this.target = target;

    // The search field must be an AppCompatEditText: a plain EditText at edt_search fails the type
    // check, and the lookup throws.
    target.mEdtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdtSearch'", AppCompatEditText.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonSearchLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtSearch = null;
    target.mIvClose = null;
    target.mTvCancel = null;
  }
}
