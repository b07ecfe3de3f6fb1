/*
 * Holds splash-screen data: title, two picture URLs, a content URL, a show time and a jump switch,
 * and it can be serialized. getPicUrl picks one of the two pictures from the current screen's
 * height-to-width ratio.
 */
package com.ixtetia.oolagongyi.net.model;

import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

import java.io.Serializable;

public class Splash implements Serializable {

    /**
     * title : 标题
     * picUrl : 图片地址（宽屏）
     * picUrl2 : 图片地址（窄屏 2.0或以上）
     * contUrl : 内容URL
     * showTime : 3
     * jumpSwitch : 1
     */

    private String title;
    private String picUrl;
    private String picUrl2;
    private String contUrl;
    private int showTime;
    private int jumpSwitch;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        int w = ScreenUtils.getScreenWidth();
        // Float division: 1080 by 2160 gives 2.0, so 2.0 plus 0.1 meets the bound and picUrl2 is
        // returned; 1080 by 2040 gives about 1.889, so 1.989 falls short and picUrl is returned.
        // In effect the cut-off is a ratio of 1.9.
        double ratio = ScreenUtils.getScreenHeight() * 1.0F / (w * 1.0F);
        // Tall screens (height/width about 2.0 or more) use the second picture
        if (ratio + 0.1 >= 2.0) {
            return picUrl2;
        }
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getContUrl() {
        return contUrl;
    }

    public void setContUrl(String contUrl) {
        this.contUrl = contUrl;
    }

    public int getJumpSwitch() {
        return jumpSwitch;
    }

    public void setJumpSwitch(int jumpSwitch) {
        this.jumpSwitch = jumpSwitch;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }
}
