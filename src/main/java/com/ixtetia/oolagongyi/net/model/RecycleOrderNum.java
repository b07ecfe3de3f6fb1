/*
 * Holds per-user counts of recycle orders at each stage: created, being recycled, waiting for
 * evaluation and finished, plus the user id. All are ints that default to 0, as in the sample, and
 * each has a plain getter and setter with no checks.
 */
package com.ixtetia.oolagongyi.net.model;

public class RecycleOrderNum {

    /**
     * userId : 1
     * orderCreatedNum : 0
     * recyclingNum : 0
     * waitingEvaluateNum : 0
     * finishNum : 0
     */

    private int userId;
    /**
     * Counts are independent fields; nothing here keeps them in step or sums them.
     */
    private int orderCreatedNum;
    private int recyclingNum;
    private int waitingEvaluateNum;
    private int finishNum;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getOrderCreatedNum() {
        return orderCreatedNum;
    }

    public void setOrderCreatedNum(int orderCreatedNum) {
        this.orderCreatedNum = orderCreatedNum;
    }

    public int getRecyclingNum() {
        return recyclingNum;
    }

    public void setRecyclingNum(int recyclingNum) {
        this.recyclingNum = recyclingNum;
    }

    public int getWaitingEvaluateNum() {
        return waitingEvaluateNum;
    }

    public void setWaitingEvaluateNum(int waitingEvaluateNum) {
        this.waitingEvaluateNum = waitingEvaluateNum;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }
}
