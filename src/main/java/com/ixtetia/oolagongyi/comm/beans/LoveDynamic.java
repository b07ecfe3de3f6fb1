package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * An entry of the welfare lists; itemType picks how the list shows it.
 */
public class LoveDynamic implements Serializable {

    protected int itemType;
    protected String cateName;

    public LoveDynamic() {
    }

    public LoveDynamic(int itemType, String cateName) {
        this.itemType = itemType;
        this.cateName = cateName;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
