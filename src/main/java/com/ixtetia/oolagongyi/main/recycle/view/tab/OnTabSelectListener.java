package com.ixtetia.oolagongyi.main.recycle.view.tab;

/**
 * Describe:底部Tab点击事件
 */
public interface OnTabSelectListener {

    /**
     * tab选择事件
     */
    void onTabSelected(int position);

    /**
     * tab重新点击事件
     */
    void onTabReselected(int position);
}
