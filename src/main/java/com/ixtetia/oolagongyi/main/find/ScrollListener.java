/*
 * Callback that receives scroll distances as a horizontal dx and a vertical dy.
 */
package com.ixtetia.oolagongyi.main.find;

public interface ScrollListener {
    void onScroll(int dx, int dy);
}
