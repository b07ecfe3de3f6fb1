/*
 * Plain mutable bean for one article: numeric counts, text and image fields, an optional author
 * and vote, and the related project id. Every accessor reads or writes its field directly, and no
 * field is derived from another.
 */
package com.ixtetia.oolagongyi.comm.beans;

import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail;
import java.io.Serializable;

/**
 * An article (or a project progress record) with its counts, author and vote.
 */
public class ArticleDetail implements Serializable {
    private int id;
    private String title;
    private String pic;
    /**
     * pic and coverImg are separate image fields, and neither getter falls back to the other when
     * one is empty.
     */
    private String coverImg;
    private String content;
    /**
     * content and realContent are likewise stored side by side, and each is returned exactly as
     * set.
     */
    private String realContent;
    /**
     * Unset int counters and ids stay 0 and unset references stay null, so a zero count cannot be
     * told apart from a missing one.
     */
    private int recommend;
    /**
     * totalRead and readNum are independent values, and neither is computed from the other here.
     */
    private int totalRead;
    private int readNum;
    private int commentNum;
    private int praiseNum;
    /**
     * Both times are kept as the text received, with no parsing or time zone handling.
     */
    private String updatedTime;
    private String releaseTime;
    /**
     * Null when the article has no author object, so callers must check it before reading the
     * nickname or head image.
     */
    private OfficialUserInfo officialUserInfo;
    private VoteDetail voteDetail;
    private int projectId;
    private boolean isUp;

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRealContent() {
        return realContent;
    }

    public void setRealContent(String realContent) {
        this.realContent = realContent;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getTotalRead() {
        return totalRead;
    }

    public void setTotalRead(int totalRead) {
        this.totalRead = totalRead;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public OfficialUserInfo getOfficialUserInfo() {
        return officialUserInfo;
    }

    public void setOfficialUserInfo(OfficialUserInfo officialUserInfo) {
        this.officialUserInfo = officialUserInfo;
    }

    public VoteDetail getVoteDetail() {
        return voteDetail;
    }

    public void setVoteDetail(VoteDetail voteDetail) {
        this.voteDetail = voteDetail;
    }

    /**
     * The official account that wrote the article.
     */
    public int getProjectId() {
        // Returns the stored project id, which is 0 when none was set.
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    /**
     * The field isUp is exposed through isUp and setUp, so JavaBean-style tools see a property
     * named up rather than isUp.
     */
    public boolean isUp() {
        return isUp;
    }

    public void setUp(boolean isUp) {
        this.isUp = isUp;
    }

    /**
     * Static and Serializable, so an ArticleDetail holding one can still be serialized. Its fields
     * hold whatever was last set.
     */
    public static class OfficialUserInfo implements Serializable {
        private int userId;
        private String nickname;
        private String headImg;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }
    }
}
