/*
 * Holds two private string tags, one for the medal list and one for the count of lit-up medals.
 */
package com.ixtetia.oolagongyi.medal;

public final class MedalTags {

    /**
     * 勋章列表Tag
     */
    private static final String MEDAL_LIST_TAG = "TAG_MEDAL_LIST";
    /**
     * 已点亮勋章个数Tag
     */
    private static final String LIGHT_UP_NUM_TAG = "TAG_LIGHT_UP_NUM";
}
