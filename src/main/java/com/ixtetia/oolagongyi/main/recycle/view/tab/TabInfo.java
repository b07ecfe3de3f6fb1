package com.ixtetia.oolagongyi.main.recycle.view.tab;

import androidx.annotation.DrawableRes;

/**
 * Describe: 底部栏信息接口
 */
public interface TabInfo {

    /**
     * 获取文字
     */
    String getTitle();

    /**
     * 选中图片
     */
    @DrawableRes
    int getSelectedIconRes();
    /**
     * 没选中图片
     */
    @DrawableRes
    int getUnselectedIconRes();
}
