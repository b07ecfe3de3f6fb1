/*
 * Fills and clears the four @BindView fields of CityListTopSearchLayout. The constructor looks up
 * each id under source and assigns the view to the matching field, and unbind sets those fields
 * back to null.
 */
package com.ixtetia.oolagongyi.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public class CityListTopSearchLayout_ViewBinding implements Unbinder {
  private CityListTopSearchLayout target;

  @UiThread
  public CityListTopSearchLayout_ViewBinding(CityListTopSearchLayout target) {
    // The layout is both the target and the root that is searched for its children.
    this(target, target);
  }

  @UiThread
  public CityListTopSearchLayout_ViewBinding(CityListTopSearchLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, and the
    // quoted field name goes into that error message.
    target.mEdtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdtSearch'", AppCompatEditText.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityListTopSearchLayout target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtSearch = null;
    target.mIvClose = null;
    target.mTvCancel = null;
    target.mTvResult = null;
  }
}
