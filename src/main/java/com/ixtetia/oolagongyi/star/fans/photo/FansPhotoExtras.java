/*
 * Holds two private string keys for intent extras.
 */
package com.ixtetia.oolagongyi.star.fans.photo;

public final class FansPhotoExtras {

    private static final String EXTRA_TOPIC_ID = "TOPIC_ID";
    private static final String EXTRA_PHOTO_TOTAL_NUM = "PHOTO_TOTAL_NUM";
}
