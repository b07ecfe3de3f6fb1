/*
 * Holds three private string key constants, visible only inside this class.
 */
package com.ixtetia.oolagongyi.project.new1.view;

public final class ViewExtraKeys {
    private static final String PROJECT_DETAIL_KEY = "PROJECT_DETAIL";
    private static final String WEB_CONTENT_KEY = "WEB_CONTENT";
    private static final String IMAGE_URLS_KEY = "IMAGE_URLS";
}
