/*
 * Holds share content as three strings: a template picture, share copy text and a backgrounds
 * value, each with a getter and setter.
 */
package com.ixtetia.oolagongyi.net.model;

public class RecycleShare {

    /**
     * shareModelPic : success
     * shareCopy : success
     * shareBgs : success
     */
    // 分享模板图
    private String shareModelPic;
    // 分享文案
    private String shareCopy;
    /**
     * A single String despite the plural name; nothing in this class splits or parses it.
     */
    private String shareBgs;

    public String getShareModelPic() {
        return shareModelPic;
    }

    public void setShareModelPic(String shareModelPic) {
        this.shareModelPic = shareModelPic;
    }

    public String getShareCopy() {
        return shareCopy;
    }

    public void setShareCopy(String shareCopy) {
        this.shareCopy = shareCopy;
    }

    public String getShareBgs() {
        return shareBgs;
    }

    public void setShareBgs(String shareBgs) {
        this.shareBgs = shareBgs;
    }
}
