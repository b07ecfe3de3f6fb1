/*
 * Holds one private constant string naming a banner list key.
 */
package com.ixtetia.oolagongyi.dialogs;

public final class BannerListKeys {
    private static final String bannerListKey = "BANNER_LIST";
}
