/*
 * Scroll listener that calls onLoadMore once each time the last item becomes fully visible in a
 * LinearLayoutManager list. It remembers the item count seen at the last trigger. For example,
 * with 20 items and item 19 fully shown it fires and records 20, and it stays quiet until the
 * adapter's count changes. On an empty list, the count of 0 equals the initial recorded 0, so
 * nothing fires.
 */
package com.ixtetia.oolagongyi.main.newMine.action.listener;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    private int lastVisiblePosition;

    private int itemCount;

    private int previousItemCount;

    private LinearLayoutManager layoutManager;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        if(recyclerView.getLayoutManager() instanceof LinearLayoutManager){

            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            itemCount = layoutManager.getItemCount();

            lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();

            // Both conditions are needed; without the count check, every scroll pixel at the
            // bottom would fire another load.
            if(previousItemCount != itemCount && lastVisiblePosition == itemCount - 1){

                previousItemCount = itemCount;

                onLoadMore();
            }
        }
        else{
            // Other layout managers never trigger loading; they only log an error on each scroll.
            Log.e("OnLoadMoreListener","The OnLoadMoreListener only support LinearLayoutManager");
        }
    }

    public abstract void onLoadMore();
}
