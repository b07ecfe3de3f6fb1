/*
 * Callback for a tag click, passing the tag id, name and type.
 */
package com.ixtetia.oolagongyi.gift.mall.adapter;

import org.jetbrains.annotations.NotNull;

public interface GiftTagCallback {

    void onTagClick(@NotNull String tagId, @NotNull String tagName, @NotNull String tagType);

}
