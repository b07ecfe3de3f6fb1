/*
 * Holds one user's order counts by stage (waiting for evaluation, recycling, created, finished) as
 * plain int fields with getters and setters. Every count is 0 until set.
 */
package com.ixtetia.oolagongyi.comm.beans;

/**
 * Nothing here derives counts or checks them against each other. Each getter returns exactly the
 * value last set.
 */
public class RecycleOrderNum {

    // userId
    private int userId;

    // 待评价的订单数量
    private int waitingEvaluateNum;

    // 回收中的订单数量
    private int recyclingNum;

    // 已下单的订单数量
    private int orderCreatedNum;

    // 完成回收的订单数量
    private int finishNum;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getWaitingEvaluateNum() {
        return waitingEvaluateNum;
    }

    public void setWaitingEvaluateNum(int waitingEvaluateNum) {
        this.waitingEvaluateNum = waitingEvaluateNum;
    }

    public int getRecyclingNum() {
        return recyclingNum;
    }

    public void setRecyclingNum(int recyclingNum) {
        this.recyclingNum = recyclingNum;
    }

    public int getOrderCreatedNum() {
        return orderCreatedNum;
    }

    public void setOrderCreatedNum(int orderCreatedNum) {
        this.orderCreatedNum = orderCreatedNum;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }
}
