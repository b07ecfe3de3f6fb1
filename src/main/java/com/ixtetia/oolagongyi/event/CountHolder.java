/*
 * Mutable int box, not a bus event; its setter can replace the count.
 */
package com.ixtetia.oolagongyi.event;

public class CountHolder {
    int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
