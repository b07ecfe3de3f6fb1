/*
 * Debounces both item clicks and clicks on child views of an item through one shared timestamp,
 * forwarding to onDebouncedItemClick only when more than 2000 ms have passed since the last
 * forwarded event.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zad.adapter.base.MultiItemTypeAdapter;

/**
 * 列表项防抖动点击
 */
public abstract class DebouncedItemClickListener implements MultiItemTypeAdapter.OnItemClickListener,
        MultiItemTypeAdapter.OnItemChildClickListener {
    public static final int CLICK_INTERVAL_MS = 2 * 1000;
    private long lastClickTime = 0;

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = now;
            onDebouncedItemClick(view, viewHolder, position);
        }
    }

    @Override
    public void onItemChildClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        // Child clicks go through the same check and timestamp, so a child click within 2000 ms
        // after an item click is dropped, and the reverse as well.
        onItemClick(view, viewHolder, position);
    }

    /**
     * 防抖动的Item事件处理
     *
     * @param view
     * @param viewHolder
     * @param position
     */
    protected abstract void onDebouncedItemClick(View view, RecyclerView.ViewHolder viewHolder, int position);
}
