/*
 * Holds a promoted activity's display fields and click-target fields, with getters only and no
 * setters. It also derives two display values: isCanOpen from status and getTimeStatusName from
 * timeStatus.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

public class HotActivityBean implements Serializable {
    private String channelCode;
    private int clickAction;
    private int clickChannelId;
    private String clickCustomLink;
    private int clickProjectId;
    private int id;
    private String mainImgUrl;
    private String name;

    //  "status":0,//0：关闭 1：开启
    //"timeStatus":1 1：未开始 2：进行中 3：已结束
    private int status;
    private int timeStatus;


    public String getChannelCode() {
        return channelCode;
    }

    public int getClickAction() {
        return clickAction;
    }

    public int getClickChannelId() {
        return clickChannelId;
    }

    public String getClickCustomLink() {
        return clickCustomLink;
    }

    public int getClickProjectId() {
        return clickProjectId;
    }

    public int getId() {
        return id;
    }

    public String getMainImgUrl() {
        return mainImgUrl;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public int getTimeStatus() {
        return timeStatus;
    }

    //0不可以开启 1可以正常开启
    public boolean isCanOpen() {
        // Only status 1 returns true; every other value, including 0, returns false.
        return status == 1;
    }

    public String getTimeStatusName() {
        // default shares the branch with case 1, so any timeStatus outside 1 to 3, including an
        // unset 0, gets the not-started label.
        switch (timeStatus) {
            default:
            case 1:
                return "未开始";
            case 2:
                return "进行中";
            case 3:
                return "已结束";
        }
    }

}
