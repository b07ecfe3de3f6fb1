package com.ixtetia.oolagongyi.newInformation.view;

/**
 * Note the argument order: pixel offset comes before fractional offset.
 */
public interface PageChangeListener {

    void onPageScrolled(int position, int positionOffsetPixels, float positionOffset);

    /**
     * 页面选择改变
     */
    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);



}
