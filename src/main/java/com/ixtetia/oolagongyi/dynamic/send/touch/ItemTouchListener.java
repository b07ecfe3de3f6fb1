/*
 * Receives item moves as source and target positions, and swipes by position.
 */
package com.ixtetia.oolagongyi.dynamic.send.touch;

public interface ItemTouchListener {
    void onItemMove(int srcPos, int targetPos);

    void onItemSwiped(int pos);
}
