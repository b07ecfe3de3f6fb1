/*
 * Callbacks for pager scrolling, page selection and scroll-state changes, with scroll reports
 * carrying a source position.
 */
package com.ixtetia.oolagongyi.newInformation.view;

public interface PageChangeListener {

    void onPageScrolled(int position, int sourcePosition, float positionOffset);

    /**
     * 页面选择改变
     */
    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);



}
