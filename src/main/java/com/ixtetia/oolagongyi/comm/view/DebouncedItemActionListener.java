/*
 * Forwards a list item click to onDebouncedItemAction only when more than 2000 ms have passed
 * since the last forwarded click, so one instance shares a single window across all positions.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zad.adapter.base.MultiItemTypeAdapter;

/**
 * 列表项事件防抖动
 */
public abstract class DebouncedItemActionListener implements MultiItemTypeAdapter.OnItemClickListener {
    public static final int CLICK_INTERVAL_MS = 2 * 1000;
    private long lastClickTime = 0;

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        long now = System.currentTimeMillis();
        // Example: after a click passes at time t, a click at t+1500 is dropped and one at t+2100
        // passes, because only the difference to the last passed click counts.
        if (now - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = now;
            onDebouncedItemAction(view, viewHolder, position);
        }
    }

    /**
     * 防抖动的Item事件处理
     *
     * @param view
     * @param viewHolder
     * @param position
     */
    protected abstract void onDebouncedItemAction(View view, RecyclerView.ViewHolder viewHolder, int position);
}
