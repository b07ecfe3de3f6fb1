/*
 * Carries one video record as a mutable bean. Each field is stored and returned exactly as set,
 * with no checks or conversion, and toString writes out every field in one string.
 */
package com.ixtetia.oolagongyi.comm.beans;

public class StarDetail {
    //是否推荐
    private int isRecommend;
    //头像
    private String headImg;
    //本地路径
    private String localMedia;
    //更新时间
    private String updateTime;
    //排序
    private int sort;
    //标题
    private String title;
    private String cover;
    //播放次数
    private int playCount;
    /**
     * Kept as a raw string, like updateTime; no date parsing happens here, so the format is
     * whatever the setter received.
     */
    private String createTime;
    private String name;
    //三方视频路径
    private String thirdMedia;
    /**
     * The primitive int fields (id, sort, playCount, status, isRecommend) read 0 when never set,
     * so an unset value looks the same as an explicit zero.
     */
    private int id;
    //三方渠道
    private String channelCode;
    //状态
    private int status;

    public String getChannelCode() {
        return channelCode;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getId() {
        return id;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public String getLocalMedia() {
        return localMedia;
    }

    public String getName() {
        return name;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    /**
     * thirdMedia and localMedia are stored independently; nothing in this class chooses between
     * them or checks that either is present.
     */
    public String getThirdMedia() {
        return thirdMedia;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setLocalMedia(String localMedia) {
        this.localMedia = localMedia;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThirdMedia(String thirdMedia) {
        this.thirdMedia = thirdMedia;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Puts every String field in single quotes, so an empty string shows as '' while null
        // shows as 'null'; int fields print bare. Fields appear in declaration order, not getter
        // order.
        return "StarDetail{" +
                "isRecommend=" + isRecommend +
                ", headImg='" + headImg + '\'' +
                ", localMedia='" + localMedia + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", sort=" + sort +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", playCount=" + playCount +
                ", createTime='" + createTime + '\'' +
                ", name='" + name + '\'' +
                ", thirdMedia='" + thirdMedia + '\'' +
                ", id=" + id +
                ", channelCode='" + channelCode + '\'' +
                ", status=" + status +
                '}';
    }
}
