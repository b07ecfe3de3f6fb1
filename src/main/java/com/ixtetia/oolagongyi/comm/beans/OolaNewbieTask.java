/*
 * Plain bean for one newbie task: ids, title and remark, timing, reward, trigger and condition
 * data, status codes and display order. Every one of its 28 fields has a getter and a setter that
 * store and return the value as given, with no validation, parsing or derived values. Times and
 * dates stay as strings, and counts and codes stay as ints whose meanings are not defined in this
 * class.
 */
package com.ixtetia.oolagongyi.comm.beans;

public class OolaNewbieTask {

    /**
     * id is separate from taskId and userId; the class never links them or checks them against
     * each other.
     */
    private int id;
    private int taskId;
    /**
     * Task number kept as a string, unlike the int taskId.
     */
    private String taskNum;
    /**
     * Int limit stored as given; nothing here ties it to times.
     */
    private int timeLimit;
    private String title;
    private String remark;
    /**
     * startTime/endTime and startDate/endDate are two separate pairs of strings. Nothing here
     * keeps the pairs consistent or checks that start comes before end.
     */
    private String startTime;
    private String endTime;
    private String icon;
    private String targetId;
    /**
     * taskStatus and status are separate ints, and setting one does not change the other.
     */
    private int taskStatus;
    private String donateTarget;
    private int type;
    private int rewardAmount;//奖励的豆子数量
    private int rewardType;//奖励类型
    private String createTime;
    private String getRewardTime;//领取奖励的时间
    private int actionType;
    /**
     * Link string stored without checks.
     */
    private String url;
    private int times;//限制次数
    private String startDate;
    private String endDate;
    private int operation;//操作内容
    private int receiveConditions;//领取任务条件
    /**
     * Stored as a string next to the int receiveConditions; the class does not check one against
     * the other.
     */
    private String conditionsValue;
    private int status;
    /**
     * Ordering value stored as given; no comparison or sorting happens in this class.
     */
    private int sort;
    private int userId;

    public int getActionType() {
        return actionType;
    }

    public String getConditionsValue() {
        return conditionsValue;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDonateTarget() {
        return donateTarget;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * The name has a doubled "get" because the field itself is called getRewardTime.
     */
    public String getGetRewardTime() {
        return getRewardTime;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getOperation() {
        return operation;
    }

    public int getReceiveConditions() {
        return receiveConditions;
    }

    public String getRemark() {
        return remark;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getSort() {
        return sort;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTaskNum() {
        return taskNum;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public int getTimes() {
        return times;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getUserId() {
        return userId;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setConditionsValue(String conditionsValue) {
        this.conditionsValue = conditionsValue;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDonateTarget(String donateTarget) {
        this.donateTarget = donateTarget;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGetRewardTime(String getRewardTime) {
        this.getRewardTime = getRewardTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setReceiveConditions(int receiveConditions) {
        this.receiveConditions = receiveConditions;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTaskNum(String taskNum) {
        this.taskNum = taskNum;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
