/*
 * Collects constant string keys for topic, dynamic, news-progress and detail values, plus a
 * scroll-tab flag.
 */
package com.ixtetia.oolagongyi.dynamic.detail;

import org.jetbrains.annotations.NotNull;

public final class DynamicDetailExtras {
    @NotNull
    public static final String topicIdKey = "TOPIC_ID";

    @NotNull
    public static final String dynamicIdKey = "DYNAMIC_ID";

    @NotNull
    public static final String newsProgressIdKey = "NEWS_PROGRESS_ID";

    @NotNull
    public static final String dynamicDetailKey = "DYNAMIC_DETAIL";

    @NotNull
    public static final String scrollTabKey = "IS_SCROLL_TAB";
}
