/*
 * Holds one splash-screen entry as a serializable bean. Plain getters and setters store the
 * strings and ints exactly as given. The exception is getPicUrl, which reads the current screen
 * size from ScreenUtils on every call and picks one of two stored picture addresses.
 */
package com.ixtetia.oolagongyi.comm.beans;

import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

import java.io.Serializable;

public class Splash implements Serializable {
    private String channelCode;
    private String contUrl;
    private int jumpSwitch;
    private String picUrl;
    private String picUrl2;
    private int showTime;
    private String title;
    /**
     * Starts at -1, so an entry whose type was never set can be told apart from a real value;
     * objectId uses the same default.
     */
    private int type = -1;

    private int objectId = -1;

    public String getChannelCode() {
        return channelCode;
    }

    public String getContUrl() {
        return contUrl;
    }

    public int getJumpSwitch() {
        return jumpSwitch;
    }

    public int getObjectId() {
        return objectId;
    }

    public String getPicUrl() {
        // Height over width, plus 0.1, is compared with 2, so the real switch point is a ratio of
        // 1.9. For example, 1080x2160 gives 2.1 and returns picUrl2, while 1080x1920 gives about
        // 1.88 and returns picUrl. Float division by a zero width gives Infinity and returns
        // picUrl2.
        int sw = ScreenUtils.getScreenWidth();
        int sh = ScreenUtils.getScreenHeight();

        // tall screens (aspect ratio about 2 or more) use the second picture
        if ((sh * 1.0f / (sw * 1.0f)) + 0.1 >= 2) {
            return picUrl2;
        }
        return picUrl;
    }

    public String getPicUrl2() {
        return picUrl2;
    }

    public int getShowTime() {
        return showTime;
    }

    public String getTitle() {
        return title;
    }


    public int getType() {
        return type;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setContUrl(String contUrl) {
        this.contUrl = contUrl;
    }

    public void setJumpSwitch(int jumpSwitch) {
        this.jumpSwitch = jumpSwitch;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPicUrl2(String picUrl2) {
        this.picUrl2 = picUrl2;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
