/*
 * Carries a donor's head image URL and nickname as a serializable bean. Both fields start null and
 * change only through their setters.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A supporter shown by head image in donor lists.
 */
public class Donor implements Serializable {
    private String headImgUrl;
    private String nickname;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
