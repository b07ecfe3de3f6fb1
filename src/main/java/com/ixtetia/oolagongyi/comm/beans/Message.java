/*
 * Represents one message-centre entry. It holds ids, a category and event code, a title and
 * content, a click-jump flag, times, and a target id. A nested TargetRelationInfo describes the
 * related comment, reply or post. Most fields have getter and setter pairs, but created and
 * giftType can only be read here. The one piece of behaviour is the two-argument getMessageTime,
 * which passes the raw messageTime string and two date formats to DateUtils.formatRelativeTime, so
 * messageTime has to match the pattern of the source format.
 */
package com.ixtetia.oolagongyi.comm.beans;

import com.ixtetia.oolagongyi.comm.utils.DateUtils;
import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * A message of the message centre: categoryId 11 comment, 12 like, 2 official notice.
 */
public class Message implements Serializable {
    private int id;
    /**
     * categoryId is a plain int with no check; any value, not only 11, 12 or 2, is stored as
     * given.
     */
    private int categoryId;
    private String eventCode;
    private int eventType;
    private String title;
    private String content;
    /**
     * Defaults to false, so a message whose flag is never set reads as not clickable through
     * isCanClickJump.
     */
    private boolean isCanClickJump;
    private String messageTime;
    /**
     * targetId is a String while progressDetailId is an int, so an unset targetId is null but an
     * unset progressDetailId is 0.
     */
    private String targetId;
    private int progressDetailId;
    private TargetRelationInfo targetRelationInfo;
    /**
     * created has a getter but no setter, so it stays null on a new instance unless the field is
     * filled without going through a method.
     */
    private String created;
    /**
     * giftType is a boxed Integer and can be null; assigning getGiftType() to an int when it is
     * unset throws a NullPointerException.
     */
    private Integer giftType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isCanClickJump() {
        return isCanClickJump;
    }

    public void setCanClickJump(boolean isCanClickJump) {
        this.isCanClickJump = isCanClickJump;
    }

    /**
     * Returns the raw string as stored; the two-argument overload below formats it.
     */
    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getProgressDetailId() {
        return progressDetailId;
    }

    public void setProgressDetailId(int progressDetailId) {
        this.progressDetailId = progressDetailId;
    }

    public TargetRelationInfo getTargetRelationInfo() {
        return targetRelationInfo;
    }

    public void setTargetRelationInfo(TargetRelationInfo targetRelationInfo) {
        this.targetRelationInfo = targetRelationInfo;
    }

    public String getCreated() {
        return created;
    }

    public Integer getGiftType() {
        return giftType;
    }

    /**
     * messageTime (parsed with source) as a relative time, or formatted with target when older
     * than a day.
     */
    public String getMessageTime(SimpleDateFormat source, SimpleDateFormat target) {
        // Nothing is written back into messageTime. Each call passes the current raw value
        // together with the given formats.
        return DateUtils.formatRelativeTime(messageTime, source, target);
    }

    /**
     * The comment, reply or post a message is about.
     */
    public static class TargetRelationInfo implements Serializable {
        /**
         * The fields cover several kinds of message at once: commenter, the commented-on text and
         * user, the liker, and activity or dynamic content. Which of them are filled depends on
         * the message data.
         */
        private String userAvatar;
        private String commentUserName;
        private String commentContent;
        private String becommentContent;
        /**
         * becommentUserId and activeInformationId are boxed Integers, so they can be null when
         * absent, unlike the int ids of the outer class.
         */
        private Integer becommentUserId;
        private String becommentUserName;
        private String upUserHeadImgUrl;
        private String upUserNickname;
        private Integer activeInformationId;
        private String activeInformationContent;
        private String dynamicContent;

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getCommentUserName() {
            return commentUserName;
        }

        public void setCommentUserName(String commentUserName) {
            this.commentUserName = commentUserName;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public String getBecommentContent() {
            return becommentContent;
        }

        public void setBecommentContent(String becommentContent) {
            this.becommentContent = becommentContent;
        }

        public Integer getBecommentUserId() {
            return becommentUserId;
        }

        public void setBecommentUserId(Integer becommentUserId) {
            this.becommentUserId = becommentUserId;
        }

        public String getBecommentUserName() {
            return becommentUserName;
        }

        public void setBecommentUserName(String becommentUserName) {
            this.becommentUserName = becommentUserName;
        }

        public String getUpUserHeadImgUrl() {
            return upUserHeadImgUrl;
        }

        public void setUpUserHeadImgUrl(String upUserHeadImgUrl) {
            this.upUserHeadImgUrl = upUserHeadImgUrl;
        }

        public String getUpUserNickname() {
            return upUserNickname;
        }

        public void setUpUserNickname(String upUserNickname) {
            this.upUserNickname = upUserNickname;
        }

        public Integer getActiveInformationId() {
            return activeInformationId;
        }

        public void setActiveInformationId(Integer activeInformationId) {
            this.activeInformationId = activeInformationId;
        }

        public String getActiveInformationContent() {
            return activeInformationContent;
        }

        public void setActiveInformationContent(String activeInformationContent) {
            this.activeInformationContent = activeInformationContent;
        }

        public String getDynamicContent() {
            return dynamicContent;
        }

        public void setDynamicContent(String dynamicContent) {
            this.dynamicContent = dynamicContent;
        }
    }
}
