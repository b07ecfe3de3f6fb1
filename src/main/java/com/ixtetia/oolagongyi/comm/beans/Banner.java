/*
 * Mutable bean for one banner: its picture, link targets and display options. Two derived checks,
 * isClickEnabled and isDialogBanner, are computed from objectId and launchType on each call.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A banner or ad picture and where tapping it leads (type, objectId, url, mini-program path).
 */
public class Banner implements Serializable {
    private int id;
    private int type;
    /**
     * objectId is an Integer rather than an int, so an absent value stays null, and isClickEnabled
     * relies on that null.
     */
    private Integer objectId;
    private String pic;
    private String url;
    /**
     * The bean checks none of url, path or smallProgramOriginid against type; each is returned as
     * set.
     */
    private String path;
    private String smallProgramOriginid;
    private String channelCode;
    private String title;
    /**
     * Defaults to 0 when absent, which isDialogBanner reads as not a dialog.
     */
    private int launchType;
    /**
     * Kept as the raw int, and nothing here turns it into a flag.
     */
    private int withOtherBrowser;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getObjectId() {
        return objectId;
    }

    public void setObjectId(Integer objectId) {
        this.objectId = objectId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSmallProgramOriginid() {
        return smallProgramOriginid;
    }

    public void setSmallProgramOriginid(String smallProgramOriginid) {
        this.smallProgramOriginid = smallProgramOriginid;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLaunchType() {
        return launchType;
    }

    public void setLaunchType(int launchType) {
        this.launchType = launchType;
    }

    public boolean isClickEnabled() {
        // Only null disables the click, so an objectId of 0 still counts as clickable.
        return objectId != null;
    }

    /**
     * Launch type 1 shows the banner as a dialog.
     */
    public boolean isDialogBanner() {
        return launchType == 1;
    }

    public int getWithOtherBrowser() {
        return withOtherBrowser;
    }

    public void setWithOtherBrowser(int withOtherBrowser) {
        this.withOtherBrowser = withOtherBrowser;
    }
}
