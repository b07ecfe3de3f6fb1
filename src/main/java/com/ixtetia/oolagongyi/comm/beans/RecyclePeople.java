/*
 * Holds one recent recycling for the scrolling broadcast: an id, the user's nickname and avatar,
 * the address and the category, as plain fields.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A recent recycling shown in the scrolling broadcast.
 */
public class RecyclePeople implements Serializable {
    /**
     * Stays 0 until set; this class checks no id range.
     */
    private int objectId;
    private String nickname;
    private String avatar;
    /**
     * Kept as text exactly as received; nothing here masks or shortens it.
     */
    private String recycleAddress;
    private String recycleCategory;

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRecycleAddress() {
        return recycleAddress;
    }

    public void setRecycleAddress(String recycleAddress) {
        this.recycleAddress = recycleAddress;
    }

    public String getRecycleCategory() {
        return recycleCategory;
    }

    public void setRecycleCategory(String recycleCategory) {
        this.recycleCategory = recycleCategory;
    }
}
