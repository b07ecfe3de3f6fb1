/*
 * Wraps one page of stars in the result list. Each ResultEntity holds a star's id, names, images,
 * a local media string and a channel code as plain fields. Both classes are Serializable, so a
 * page and its stars can be serialized together.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A page of stars (idols); result holds the stars.
 */
public class StarListDetail implements Serializable {
    /**
     * Stays null until set; this class makes no empty default.
     */
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    /**
     * A star.
     */
    public static class ResultEntity implements Serializable {
        private int id;
        private String name;
        private String title;
        private String headImg;
        private String cover;
        /**
         * A string stored as given; nothing here reads or resolves it.
         */
        private String localMedia;
        private String channelCode;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getLocalMedia() {
            return localMedia;
        }

        public void setLocalMedia(String localMedia) {
            this.localMedia = localMedia;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }
    }
}
