package com.ixtetia.oolagongyi.star.detail;

/**
 * @desc 明星详情页面扩展属性
 */

public final class StarDetailExtras {
    /** 明星ID */
    private static final String STAR_ID_KEY = "STAR_ID";
    /** 明星位置 */
    private static final String STAR_POSITION_KEY = "STAR_POSITION";
}
