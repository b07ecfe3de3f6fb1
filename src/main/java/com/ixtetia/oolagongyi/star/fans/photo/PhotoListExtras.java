/*
 * Holds two private string keys for intent extras.
 */
package com.ixtetia.oolagongyi.star.fans.photo;

public final class PhotoListExtras {

    private static final String EXTRA_LIST_PHOTO = "LIST_PHOTO";
    private static final String EXTRA_LIST_POSITION = "LIST_POSITION";
}
