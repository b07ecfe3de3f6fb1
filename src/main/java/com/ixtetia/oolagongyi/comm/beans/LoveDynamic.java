/*
 * Models one entry of a mixed welfare list. itemType tells the list which layout to use, and the
 * other fields hold title, nickname, head image and amount. The two-argument constructor sets only
 * itemType and cateName and leaves the content fields null.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * An entry of the welfare lists; itemType picks how the list shows it.
 */
public class LoveDynamic implements Serializable {

    /**
     * Protected, so subclasses can read and write itemType and cateName directly.
     */
    protected int itemType;
    /**
     * cateName is transient, so Java serialization skips it and it is null after an entry is
     * written and read back. No getter for it is declared here.
     */
    protected transient String cateName;
    private String title;
    private String nickName;
    private String headImgUrl;
    /**
     * amount is held as a String, not a number.
     */
    private String amount;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
