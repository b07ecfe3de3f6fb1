/*
 * Binds the activity's mLayoutCitySearch field to the ll_top_search view, taken from a given root
 * view or from the window's decor view, and sets the field back to null on unbind.
 */
package com.ixtetia.oolagongyi.city;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.views.CityListTopSearchLayout;

public class CitySelectListActivity_ViewBinding implements Unbinder {
  private CitySelectListActivity target;

  @UiThread
  public CitySelectListActivity_ViewBinding(CitySelectListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CitySelectListActivity_ViewBinding(CitySelectListActivity target, View source) {
    this.target = target;

    target.mLayoutCitySearch = Utils.findRequiredViewAsType(source, R.id.ll_top_search, "field 'mLayoutCitySearch'", CityListTopSearchLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CitySelectListActivity target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutCitySearch = null;
  }
}
