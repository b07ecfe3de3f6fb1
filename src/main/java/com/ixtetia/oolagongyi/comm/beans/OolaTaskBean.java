/*
 * Holds a user's bean totals and a float progress fraction.
 */
package com.ixtetia.oolagongyi.comm.beans;

/**
 * 欧啦豆
 */
public class OolaTaskBean {

    private int userSumBean;
    private int userLeftWeeklyBean;
    private float process;

    /**
     * Scales the fraction by 100 and truncates, so 0.456 gives 45 and 1.0 gives 100.
     */
    public int getProgress() {
        return (int) (100 * process);
    }

    public int getTaskRewardBean() {
        return userLeftWeeklyBean;
    }

    public int getUserTotalBean() {
        return userSumBean;
    }
}
