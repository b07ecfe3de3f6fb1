/*
 * Wraps a list of recommendations to show after a recycle order. Each Recommend carries a title,
 * an icon, a jumpType and the possible targets: a url, a target id and a channel code. Nothing
 * here chooses among those targets; callers read jumpType and pick.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;
import java.util.List;

/**
 * What to recommend after a recycle order.
 */
public class RecycleBusinessGetRecommend implements Serializable {
    /**
     * Stays null until set; this class makes no empty default.
     */
    private List<Recommend> list;

    public List<Recommend> getList() {
        return list;
    }

    public void setList(List<Recommend> list) {
        this.list = list;
    }

    /**
     * One recommendation; jumpType says where it opens.
     */
    public static class Recommend implements Serializable {
        private int id;
        private String title;
        private String icon;
        /**
         * A raw code. No value is checked or mapped here.
         */
        private int jumpType;
        /**
         * The url, targetId and channelCode below are all stored whatever jumpType is, so any of
         * them may be unset for a given recommendation.
         */
        private String jumpUrl;
        private int targetId;
        private String channelCode;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public int getTargetId() {
            return targetId;
        }

        public void setTargetId(int targetId) {
            this.targetId = targetId;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }
    }
}
