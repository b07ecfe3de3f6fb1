/*
 * Holds one task record: ids, title, description, icon and link, date and time strings, counts and
 * limits, reward type and amount, and several int codes for type, status and action. Every field
 * has a plain setter and getter with no checks, parsing or derived values. Ints read 0 and Strings
 * read null until set.
 */
package com.ixtetia.oolagongyi.net.model;

/**
 * 新手任务
 */
public class OolaNewbieTask {

    /**
     * Start and end dates and start and end times are kept as four separate Strings. This class
     * does not parse or compare any of them.
     */
    private String endDate; // 结束日期
    /**
     * conditionsValue is a String while receiveConditions is an int. The two are stored
     * independently and never checked against each other here.
     */
    private String conditionsValue;
    private int type;
    private int times; // 次数
    private String startTime; // 开始时间
    /**
     * id, taskId and userId are three distinct ints; setting one never changes another.
     */
    private int id;
    private String url; // 任务链接
    /**
     * times and timeLimit are plain ints; nothing here counts them down or enforces them.
     */
    private int timeLimit; // 时限
    /**
     * The field name already starts with get, so its accessors are getGetRewardTime and
     * setGetRewardTime.
     */
    private String getRewardTime; // 获取奖励时间
    /**
     * targetId is a String while the other ids are ints, so compare it as text.
     */
    private String targetId;
    private int userId;
    /**
     * sort holds an ordering value, but nothing here sorts; any ordering by it is done by the
     * caller.
     */
    private int sort; // 前端顺序
    private String endTime; // 结束时间
    private int operation;
    private String icon;
    private int taskId;
    private String startDate; // 开始日期
    private String remark; // 任务描述
    private String createTime;
    /**
     * rewardAmount has no range check, so zero or negative values are stored as given.
     */
    private int rewardAmount; // 奖励数量
    /**
     * taskNum is a String kept separate from the int taskId.
     */
    private String taskNum;
    private int receiveConditions; // 可领取条件
    private String title; // 任务标题
    private String donateTarget; // 捐赠对象
    private int actionType;
    /**
     * taskStatus and status are two separate int codes, and this class gives no meaning to either
     * value.
     */
    private int taskStatus; // 任务状态
    private int rewardType; // 奖品类型
    private int status;

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setConditionsValue(String conditionsValue) {
        this.conditionsValue = conditionsValue;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setGetRewardTime(String getRewardTime) {
        this.getRewardTime = getRewardTime;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setTaskNum(String taskNum) {
        this.taskNum = taskNum;
    }

    public void setReceiveConditions(int receiveConditions) {
        this.receiveConditions = receiveConditions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDonateTarget(String donateTarget) {
        this.donateTarget = donateTarget;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getConditionsValue() {
        return conditionsValue;
    }

    public int getType() {
        return type;
    }

    public int getTimes() {
        return times;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public String getGetRewardTime() {
        return getRewardTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUserId() {
        return userId;
    }

    public int getSort() {
        return sort;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getOperation() {
        return operation;
    }

    public String getIcon() {
        return icon;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getTaskNum() {
        return taskNum;
    }

    public int getReceiveConditions() {
        return receiveConditions;
    }

    public String getTitle() {
        return title;
    }

    public String getDonateTarget() {
        return donateTarget;
    }

    public int getActionType() {
        return actionType;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getStatus() {
        return status;
    }
}
