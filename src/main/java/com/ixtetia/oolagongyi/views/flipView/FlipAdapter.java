/*
 * Base for adapters that supply row views to a FlipContainer, holding the item list and the
 * container to notify. Subclasses bind a row by index in getView, reusing the view passed in when
 * it is not null.
 */
package com.ixtetia.oolagongyi.views.flipView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 列表翻页数据
 */
public abstract class FlipAdapter<T> {
    Context context;
    List<T> items;
    FlipContainer flipView;

    public void setFlipView(FlipContainer flipView) {
        this.flipView = flipView;
    }

    public FlipAdapter(Context context) {
        this.context = context;
        this.items = getItems();
    }

    public abstract int getCount();

    public abstract List<T> getItems();

    public abstract View getView(ViewGroup parent, View contentView, int index);

    public abstract void destroyView(View view,int index);


    public void notifyDataSetChanged() {

    }
}
