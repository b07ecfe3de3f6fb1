package com.ixtetia.oolagongyi.comm.constants;

/**
 * Names of tracked click events; the prefixes get the tapped position appended.
 */
public interface ClickEventKeys {
    String STAR_GOTO_RECYCLE = "star_goto_recycle";
    String STAR_SHARE = "star_share";
    String STAR_RELATED_PREFIX = "star_related_";
    String TAB_PAGE_PREFIX = "tab_page_";
    String TAB_TEXT_PREFIX = "tab_text_";
}
