/*
 * Carries one task-centre entry as flat fields with getters and setters, plus two derived checks.
 * isNullRewardAmount tells an unset reward from a zero reward, because rewardAmount is a boxed
 * Integer. isTaskFinish reads only the status code. Nothing here validates or links the fields, so
 * callers may set and read them in any order.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A task of the task centre.
 */
public class OolaTask implements Serializable {
    private int id;
    private int taskId;
    private int type;
    private int actionType;
    private int operation;
    private int status;
    private String title;
    private String name;
    private String icon;
    private String remark;
    private String url;
    private String channelCode;
    private int targetId;
    private int amount;
    private int score;
    /**
     * Boxed, so null can mean that no reward amount was given, which an int field could not
     * express.
     */
    private Integer rewardAmount;
    private String statusName;
    /**
     * The getter isCanOpen and the setter setCanOpen drop a second is prefix, so bean-style tools
     * see the property as canOpen, not isCanOpen.
     */
    private boolean isCanOpen;
    /**
     * The snake-case names here and in the two accessor pairs below keep the underscores as they
     * stand; renaming them changes the property names that tools derive from the accessors.
     */
    private String task_rule_title;
    private String task_rule_remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public Integer getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(Integer rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public boolean isCanOpen() {
        return isCanOpen;
    }

    public void setCanOpen(boolean isCanOpen) {
        this.isCanOpen = isCanOpen;
    }

    public String getTask_rule_title() {
        return task_rule_title;
    }

    public void setTask_rule_title(String task_rule_title) {
        this.task_rule_title = task_rule_title;
    }

    public String getTask_rule_remark() {
        return task_rule_remark;
    }

    public void setTask_rule_remark(String task_rule_remark) {
        this.task_rule_remark = task_rule_remark;
    }

    /**
     * True only when rewardAmount is null. A reward of 0 gives false, so this tells an absent
     * reward from a zero one.
     */
    public boolean isNullRewardAmount() {
        return rewardAmount == null;
    }

    /**
     * Status 3 is a task whose reward has been received.
     */
    public boolean isTaskFinish() {
        // Exact equality: a status of 3 gives true, and any other value, lower or higher, gives
        // false.
        return status == 3;
    }
}
