/*
 * Butter Knife binding for LoveGiftListActivity. It finds ll_top_tab and assigns it to mTopLayout,
 * and unbind clears that field again.
 */
package com.ixtetia.oolagongyi.gift;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.views.LoveGiftListTopLayout;

public class LoveGiftListActivity_ViewBinding implements Unbinder {
  private LoveGiftListActivity target;

  @UiThread
  public LoveGiftListActivity_ViewBinding(LoveGiftListActivity target) {
    // With no source view given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoveGiftListActivity_ViewBinding(LoveGiftListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if ll_top_tab is missing or is not a LoveGiftListTopLayout.
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_top_tab, "field 'mTopLayout'", LoveGiftListTopLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoveGiftListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field, so a second unbind reaches the check above and throws.
    this.target = null;

    target.mTopLayout = null;
  }
}
