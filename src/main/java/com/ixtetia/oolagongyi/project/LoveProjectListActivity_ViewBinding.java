/*
 * Binds the activity's top tab layout to its mTopLayout field by looking up R.id.ll_top_tab, and
 * clears that field again on unbind.
 */
package com.ixtetia.oolagongyi.project;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.views.LoveProjectListTopLayout;

public class LoveProjectListActivity_ViewBinding implements Unbinder {
  private LoveProjectListActivity target;

  @UiThread
  public LoveProjectListActivity_ViewBinding(LoveProjectListActivity target) {
    // Uses the window's decor view as the search root, so any view in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoveProjectListActivity_ViewBinding(LoveProjectListActivity target, View source) {
    this.target = target;

    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_top_tab, "field 'mTopLayout'", LoveProjectListTopLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoveProjectListActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTopLayout = null;
  }
}
