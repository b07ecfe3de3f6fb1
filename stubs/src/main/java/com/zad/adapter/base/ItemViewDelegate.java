// Replacement for the com.zad.adapter.base RecyclerView adapters, written from the app's calls.
package com.zad.adapter.base;

/** One kind of row of a MultiItemTypeAdapter: its layout, which items it takes, and its binding. */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
