/*
 * Carries three pieces of share content, a background value, share copy text and a model picture
 * value, as plain strings with getters and setters and no logic.
 */
package com.ixtetia.oolagongyi.comm.beans;

public class RecycleShare {
    private String shareBgs;
    private String shareCopy;
    private String shareModelPic;

    public String getShareBgs() {
        return shareBgs;
    }

    public String getShareCopy() {
        return shareCopy;
    }

    public String getShareModelPic() {
        return shareModelPic;
    }

    public void setShareBgs(String shareBgs) {
        this.shareBgs = shareBgs;
    }

    public void setShareCopy(String shareCopy) {
        this.shareCopy = shareCopy;
    }

    public void setShareModelPic(String shareModelPic) {
        this.shareModelPic = shareModelPic;
    }
}
