/*
 * Defines three constant keys for flags: opened from news detail, opened from progress detail, and
 * show all comments.
 */
package com.ixtetia.oolagongyi.dynamic.detail.comment;

import org.jetbrains.annotations.NotNull;

/**
 * describe :   评论页面通用参数
 */
public final class CommentPageExtras {
    @NotNull
    public static final String fromNewsDetailKey = "IS_FROM_NEWS_DETAIL";

    @NotNull
    public static final String fromProgressDetailKey = "IS_FROM_PROGRESS_DETAIL";

    @NotNull
    public static final String showAllCommentKey = "IS_SHOW_ALL_COMMENT";
}
