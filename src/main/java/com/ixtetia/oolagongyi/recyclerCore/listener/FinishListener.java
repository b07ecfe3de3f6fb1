/*
 * Single-method callback whose onFinish takes no arguments and returns nothing.
 */
package com.ixtetia.oolagongyi.recyclerCore.listener;

public interface FinishListener {
    void onFinish();
}
