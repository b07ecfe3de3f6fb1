package com.ixtetia.oolagongyi.dynamic.detail;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.R;

/**
 * Fills mRvHotConversation from the root view. R.id.recyclerView resolves through the imported
 * cn.jzvd.R.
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
    // Unbinding twice throws; target is nulled before the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvHotConversation = null;
  }
}
