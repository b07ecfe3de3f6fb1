/*
 * Defines the key under which a message list's category id is passed.
 */
package com.ixtetia.oolagongyi.message;

import org.jetbrains.annotations.NotNull;

public final class MessageKeys {

    /**
     * 消息列表主题的id key
     */
    @NotNull
    public static final String CATEGORY_ID_KEY = "CATEGORY_ID";
}
