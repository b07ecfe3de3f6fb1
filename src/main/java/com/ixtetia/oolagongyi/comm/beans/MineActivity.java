/*
 * Plain bean for one activity record tied to a user, with no logic beyond getters and setters. It
 * carries three separate int ids: id, activityId and userId. The class never compares them or
 * derives one from another.
 */
package com.ixtetia.oolagongyi.comm.beans;

/**
 * 我的活动
 */
public class MineActivity {
    private int activityId;
    /**
     * Link text stored as given, with no checks.
     */
    private String activityLink;
    private String activityName;
    private String coverPlan;
    /**
     * Creation time kept as an unparsed string.
     */
    private String created;
    private int id;
    /**
     * Int code stored as given; its values are not interpreted in this class.
     */
    private int participateWay;
    private int userId;

    public int getActivityId() {
        return activityId;
    }

    public String getActivityLink() {
        return activityLink;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getCoverPlan() {
        return coverPlan;
    }

    public String getCreated() {
        return created;
    }

    public int getId() {
        return id;
    }

    public int getParticipateWay() {
        return participateWay;
    }

    public int getUserId() {
        return userId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setActivityLink(String activityLink) {
        this.activityLink = activityLink;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setCoverPlan(String coverPlan) {
        this.coverPlan = coverPlan;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParticipateWay(int participateWay) {
        this.participateWay = participateWay;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
