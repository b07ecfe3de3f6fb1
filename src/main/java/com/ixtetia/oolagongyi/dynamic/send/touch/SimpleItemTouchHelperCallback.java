package com.ixtetia.oolagongyi.dynamic.send.touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes drag and swipe gestures on to the listener; swiping by touch is turned off. With no
 * listener, moves are refused and swipes are dropped.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback{

    private ItemTouchListener listener;

    public SimpleItemTouchHelperCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //拖动：上下左右；滑动：START 与 END
        return ItemTouchHelper.Callback.makeMovementFlags(15, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder
            viewHolder, RecyclerView.ViewHolder target) {
        boolean flag = false;
        if (listener != null) {
            flag = true;
            // Positions are read at move time. Returning true tells ItemTouchHelper that the move
            // was applied.
            listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return flag;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) {
            listener.onItemSwiped(viewHolder.getAdapterPosition());
        }
    }

    //是否支持滑动
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    //是否支持拖动
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

}
