/*
 * No-argument callback, kept separate from ScrollListener, that carries no scroll distances.
 */
package com.ixtetia.oolagongyi.main.find;

/**
 * 开始滑动
 */
public interface ScrollStartListener {
    void onScrollStart();
}
