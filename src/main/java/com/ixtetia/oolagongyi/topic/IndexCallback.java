/*
 * Callback interface with one method that delivers a selected int index.
 */
package com.ixtetia.oolagongyi.topic;

public interface IndexCallback {
    void onIndexSelected(int index);
}
