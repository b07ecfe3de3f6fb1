/*
 * Reports a chosen attribute: row position, GiftAttrs entry, child position and offset, and
 * attribute name and value.
 */
package com.ixtetia.oolagongyi.gift.mall.adapter;

import com.ixtetia.oolagongyi.comm.beans.GiftAttrs;

import org.jetbrains.annotations.NotNull;

public interface GiftAttrCallback {

    void onAttrSelected(int position, @NotNull GiftAttrs currentAttr, int childPosition, int childOffset, @NotNull String
                        attrName, @NotNull String attrValue);

}
