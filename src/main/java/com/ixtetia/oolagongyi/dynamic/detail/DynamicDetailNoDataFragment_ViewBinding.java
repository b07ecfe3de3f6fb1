/*
 * Puts the fragment's RecyclerView, found by the id recyclerView, into mRvHotConversation and
 * nulls it on unbind. Butterknife's lookup throws if the view is missing or is not a RecyclerView.
 */
package com.ixtetia.oolagongyi.dynamic.detail;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

/**
 * Fills mRvHotConversation from the root view.
 */
public final class DynamicDetailNoDataFragment_ViewBinding implements Unbinder {
  private DynamicDetailNoDataFragment target;

  @UiThread
  public DynamicDetailNoDataFragment_ViewBinding(DynamicDetailNoDataFragment target,
      View source) {
    this.target = target;

    target.mRvHotConversation = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRvHotConversation'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DynamicDetailNoDataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // unbind works once: target is nulled here, so calling it again throws "Bindings already
    // cleared."
    this.target = null;

    target.mRvHotConversation = null;
  }
}
