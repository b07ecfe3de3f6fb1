/*
 * Serializable data bean for a feed item, read through getters and filled through setters. Besides
 * plain accessors, it derives a photo list by splitting the comma-separated picture string, caps
 * it at nine entries and caches it on first read. It substitutes a fixed channel code when given
 * an empty one.
 */
package com.ixtetia.oolagongyi.comm.beans;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ActionBean implements Serializable {

    private String channelCode;
    /**
     * Boxed Integer fields can be null when unset, unlike the int fields, which default to 0.
     */
    private Integer count;
    private String created;
    private String dynamicContent;
    private String dynamicPics;
    private String headUrl;
    private int id;
    private int isDelete;
    private int isTop;
    private int likeNum;
    private String name;
    private int nameAndHeadType;
    private int objectId;
    private String publicTime;
    private Integer publicTimeType;
    private int showStatus;
    private String showTitle;
    private Integer type;
    private String url;

    /**
     * Cache for getPhoto, built once from dynamicPics on the first call, so later setDynamicPics
     * calls do not change it.
     */
    private ArrayList<String> back;


    public String getChannelCode() {
        return channelCode;
    }

    public Integer getCount() {
        return count;
    }

    public String getCreated() {
        return created;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }

    public String getDynamicPics() {
        return dynamicPics;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getId() {
        return id;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getName() {
        return name;
    }

    public int getNameAndHeadType() {
        return nameAndHeadType;
    }

    public int getObjectId() {
        return objectId;
    }

    /**
     * Returns the cached field itself, so changes the caller makes to the list persist. Example:
     * "a,b,c" gives [a, b, c], twelve entries give the first nine, and null or empty gives an
     * empty list.
     */
    public ArrayList<String> getPhoto() {

        // Null means not yet built. An empty result stays cached, so the split is never retried.
        if (back == null) {
            back = new ArrayList<>();
            if (!TextUtils.isEmpty(dynamicPics)) {
                try {
                    // split drops trailing empty strings, so "a,b," yields two entries. An empty
                    // middle item, as in "a,,b", is kept as an empty string.
                    String[] results = dynamicPics.split(",");
                    int maxLen = results.length;
                    // Caps the list at nine pictures.
                    if (results.length > 9) maxLen = 9;
                    for (int i = 0; i < maxLen; i++) {
                        back.add(results[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return back;
    }

    public String getPublicTime() {
        return publicTime;
    }

    public Integer getPublicTimeType() {
        return publicTimeType;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Null or empty input stores the fixed default code instead, so the field stays null only if
     * this setter is never called.
     */
    public void setChannelCode(String channelCode) {
        if (!TextUtils.isEmpty(channelCode)) {
            this.channelCode = channelCode;
        }else{
            this.channelCode = "18_2";
        }
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDynamicContent(String dynamicContent) {
        this.dynamicContent = dynamicContent;
    }

    public void setDynamicPics(String dynamicPics) {
        this.dynamicPics = dynamicPics;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameAndHeadType(int nameAndHeadType) {
        this.nameAndHeadType = nameAndHeadType;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public void setPublicTime(String publicTime) {
        this.publicTime = publicTime;
    }

    public void setPublicTimeType(Integer publicTimeType) {
        this.publicTimeType = publicTimeType;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
