/*
 * Vertical LinearLayout that shows adapter rows without recycling them. cacheViews builds one view
 * per adapter position, and addAllViews, addFirstView or addFirstTwoViews put all, the first, or
 * the first two cached views into the layout. setAdapter must come first, then cacheViews, before
 * any add call.
 */
package com.ixtetia.oolagongyi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class LinearLayoutForListView extends LinearLayout {

  private BaseAdapter adapter;

  private SparseArray<View> views;

  public LinearLayoutForListView(Context context) {
    super(context);
  }

  private void setVertical() {
    setOrientation(VERTICAL);
  }

  public void addAllViews() {
    // Cached views stay children of this layout, and a view that already has a parent cannot be
    // added again, so they are removed first.
    removeAllViews();
    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // Loops over the adapter's current count, which assumes the cache was built for that same
    // count.
    int count = adapter.getCount();
    if (views != null && views.size() > 0) {
      for (int i = 0; i < count; i++) {
        addView(views.get(i), params);
      }
    }
  }

  public void cacheViews() {
    int count = adapter.getCount();
    views = new SparseArray<>(count);
    for (int i = 0; i < count; i++) {
      // Passes no view to reuse and no parent, so each position is asked for its own view.
      View view = adapter.getView(i, null, null);
      views.put(i, view);
    }
  }

  public void addFirstView() {
    if (getChildCount() > 0) {
      removeAllViews();
    }
    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    if (views != null && views.size() > 0) {
      for (int i = 0; i < 1; i++) {
        addView(views.get(i), params);
      }
    }
  }

  public void addFirstTwoViews() {
    if (getChildCount() > 0) {
      removeAllViews();
    }
    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    if (views != null && views.size() > 0) {
      for (int i = 0; i < 2; i++) {
        addView(views.get(i), params);
      }
    }
  }

  public BaseAdapter getAdapter() {
    return adapter;
  }

  public void setAdapter(BaseAdapter adapter) {
    this.adapter = adapter;
    // Orientation becomes vertical only here; until an adapter is set, the layout keeps
    // LinearLayout's default horizontal orientation.
    setVertical();
  }

  public LinearLayoutForListView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }
}
