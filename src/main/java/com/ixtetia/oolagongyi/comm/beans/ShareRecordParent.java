/*
 * Models share data as a wrapper around one ShareRecord, which in turn holds an optional ExtendA
 * with link and project details. Most members store and return values as given. getLinkPrefix cuts
 * the query part off link. getArticle and getMainArticle shorten long text and write the shortened
 * version back into the field. getUserName and getVideo replace missing values with an empty
 * string. setMiniProgramUrl and setQrCodeUrl return the record so calls can be chained.
 */
package com.ixtetia.oolagongyi.comm.beans;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 分享实体对象
 */
public final class ShareRecordParent {

    /**
     * No setter is declared here, so this field is set only from outside the class and may be
     * null.
     */
    private ShareRecord shareRecord;

    public ShareRecord getShareRecord() {
        return shareRecord;
    }

    /**
     * Serializable holder of share and project display fields; apart from getLinkPrefix, each
     * getter returns its field unchanged.
     */
    public static class ExtendA implements Serializable {
        private String shareTitle;
        private String shareDetail;
        private String shareIcon;
        private String shareLink;
        private String link;
        private String pic;
        private String projectPic;
        private String projectDescription;
        private String projectName;
        private String reduction;

        public String getLink() {
            return link;
        }

        /**
         * Returns null for a null link. Otherwise it returns everything before the first '?', or
         * the whole link when there is none. Example: "a/b?c=1&d=2" gives "a/b", and "?x" gives an
         * empty string.
         */
        public String getLinkPrefix() {
            if (link == null) {
                return link;
            }
            int queryStart = link.indexOf("?");
            return queryStart >= 0 ? link.substring(0, queryStart) : link;
        }

        public String getPic() {
            return pic;
        }

        public String getProjectDescription() {
            return projectDescription;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getProjectPic() {
            return projectPic;
        }

        public String getReduction() {
            return reduction;
        }

        public String getShareDetail() {
            return shareDetail;
        }

        public String getShareIcon() {
            return shareIcon;
        }

        public String getShareLink() {
            return shareLink;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setProjectDescription(String projectDescription) {
            this.projectDescription = projectDescription;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setProjectPic(String projectPic) {
            this.projectPic = projectPic;
        }

        public void setReduction(String reduction) {
            this.reduction = reduction;
        }

        public void setShareDetail(String shareDetail) {
            this.shareDetail = shareDetail;
        }

        public void setShareIcon(String shareIcon) {
            this.shareIcon = shareIcon;
        }

        public void setShareLink(String shareLink) {
            this.shareLink = shareLink;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }
    }

    /**
     * Serializable record of one share: author, text, media, channel and target ids, plus the
     * optional ExtendA and the QR code and mini program links.
     */
    public static class ShareRecord implements Serializable {

        private String id;
        private String userId;
        private String userName;
        private String avatar;
        private String mainArticle; // 文章
        private String article; // 文章
        private String brandArticle;
        private String brandPic;
        private String pic;
        private String video;
        private String moduleType;
        private String operation;
        private String audio;
        /**
         * Explicitly starts at 0, the same as the int default; setTemplateType is the only method
         * here that changes it.
         */
        private int templateType = 0;
        private int priorityShare;
        /**
         * 项目id
         */
        private int projectId;
        private ExtendA extendA;

        private String channelCode; // 渠道
        /**
         * Boxed Integer, so it can be null when no channel id is set; getChannelId returns that
         * null as is.
         */
        private Integer channelId; // 渠道
        private String miniProgramUrl; // 小程序分享链接
        private String donationType; // 捐赠类型
        private String objId; // 业务ID

        /**
         * 推广二维码分享链接
         */
        private String qrCodeUrl;

        /**
         * Text over 46 characters is cut to its first 45 plus "...", and that result is written
         * back into article, so the field changes on read. Example: a 50-character text becomes 48
         * characters. A later call cuts it again at 45 and yields the same 48 characters, so
         * repeated reads are stable.
         */
        public String getArticle() {
            if (article.length() > 46) {
                this.article = article.substring(0, 45) + "...";
            }
            return article;
        }

        public String getAudio() {
            return audio;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBrandArticle() {
            return brandArticle;
        }

        public String getBrandPic() {
            return brandPic;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public Integer getChannelId() {
            return channelId;
        }

        public String getDonationType() {
            return donationType;
        }

        public ExtendA getExtendA() {
            return extendA;
        }

        public String getId() {
            return id;
        }

        /**
         * Applies the same 46-character check and 45-character cut as getArticle to mainArticle,
         * also storing the shortened text back.
         */
        public String getMainArticle() {
            if (mainArticle.length() > 46) {
                this.mainArticle = mainArticle.substring(0, 45) + "...";
            }
            return mainArticle;
        }

        public String getMiniProgramUrl() {
            return miniProgramUrl;
        }

        public String getModuleType() {
            return moduleType;
        }

        public String getObjId() {
            return objId;
        }

        public String getOperation() {
            return operation;
        }

        public String getPic() {
            return pic;
        }

        public int getPriorityShare() {
            return priorityShare;
        }

        public int getProjectId() {
            return projectId;
        }

        public String getQrCodeUrl() {
            return qrCodeUrl;
        }

        public int getTemplateType() {
            return templateType;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Maps only null to ""; an empty name is already "" and passes through.
         */
        public String getUserName() {
            return userName == null ? "" : userName;
        }

        /**
         * Uses TextUtils.isEmpty, so both null and "" come back as "".
         */
        public String getVideo() {
            return TextUtils.isEmpty(video) ? "" : video;
        }

        public void setArticle(String article) {
            this.article = article;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBrandArticle(String brandArticle) {
            this.brandArticle = brandArticle;
        }

        public void setBrandPic(String brandPic) {
            this.brandPic = brandPic;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setChannelId(Integer channelId) {
            this.channelId = channelId;
        }

        public void setDonationType(String donationType) {
            this.donationType = donationType;
        }

        public void setExtendA(ExtendA extendA) {
            this.extendA = extendA;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMainArticle(String mainArticle) {
            this.mainArticle = mainArticle;
        }

        /**
         * Returns this so the call can be chained with setQrCodeUrl, which also returns the
         * record.
         */
        public ShareRecord setMiniProgramUrl(String miniProgramUrl) {
            this.miniProgramUrl = miniProgramUrl;
            return this;
        }

        public void setModuleType(String moduleType) {
            this.moduleType = moduleType;
        }

        public void setObjId(String objId) {
            this.objId = objId;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public ShareRecord setQrCodeUrl(String qrCodeUrl) {
            this.qrCodeUrl = qrCodeUrl;
            return this;
        }

        public void setTemplateType(int templateType) {
            this.templateType = templateType;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }
}
