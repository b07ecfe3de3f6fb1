/*
 * Describes one record of supporting a project: order serial, project id and name, activity name,
 * picture, amount and creation time, all held as plain serializable fields.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A project support record.
 */
public class LoveProjectRecordDetail implements Serializable {
    private String orderSn;
    /**
     * projectId is an int and defaults to 0 when it was never set.
     */
    private int projectId;
    private String projectName;
    private String activityName;
    private String detailPic;
    /**
     * amount is a double, so it can hold fractional money values such as 12.5, while projectId is
     * an int.
     */
    private double amount;
    /**
     * createAt is stored as the string given; any date parsing or formatting happens outside this
     * class.
     */
    private String createAt;

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getDetailPic() {
        return detailPic;
    }

    public void setDetailPic(String detailPic) {
        this.detailPic = detailPic;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }
}
