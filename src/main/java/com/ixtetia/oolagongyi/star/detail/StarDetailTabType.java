/*
 * Integer codes naming the star detail page's left and right tabs.
 */
package com.ixtetia.oolagongyi.star.detail;

/**
 * @desc 明星详情页面Tab类型
 */

public final class StarDetailTabType {
    public static final int TAB_LEFT = 1;
    public static final int TAB_RIGHT = 2;
}
