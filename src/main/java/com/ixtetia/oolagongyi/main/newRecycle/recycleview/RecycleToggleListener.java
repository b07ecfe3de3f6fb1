/*
 * Single callback that receives a boolean open state, true when open.
 */
package com.ixtetia.oolagongyi.main.newRecycle.recycleview;

public interface RecycleToggleListener {
    void onToggled(boolean isOpen);
}
