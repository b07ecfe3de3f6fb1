/*
 * Container an adapter can ask to rebuild its rows or drop them.
 */
package com.ixtetia.oolagongyi.views.flipView;

/**
 * 翻页动画容器
 */
public interface FlipContainer {

    void refresh();

    void clearViews();

}
