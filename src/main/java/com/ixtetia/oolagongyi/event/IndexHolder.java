/*
 * Read-only int box, not a bus event; the index is fixed at construction.
 */
package com.ixtetia.oolagongyi.event;

public class IndexHolder {
    private int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
