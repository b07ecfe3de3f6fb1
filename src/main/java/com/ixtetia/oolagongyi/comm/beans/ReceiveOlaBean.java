/*
 * Holds the result of receiving beans for a task: the amount, the rule title and remark, a type
 * code and the donation target name, as plain fields.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * The beans received for a finished task.
 */
public class ReceiveOlaBean implements Serializable {
    private int amount;
    /**
     * As in OolaTask, the getter isCanOpen and the setter setCanOpen make bean-style tools see the
     * property as canOpen.
     */
    private boolean isCanOpen;
    /**
     * The snake-case names match the matching fields of OolaTask, so both classes show the same
     * rule text.
     */
    private String task_rule_title;
    private String task_rule_remark;
    /**
     * A raw int code with no meaning checked in this class.
     */
    private int type;
    private String donateTargetName;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDonateTargetName() {
        return donateTargetName;
    }

    public void setDonateTargetName(String donateTargetName) {
        this.donateTargetName = donateTargetName;
    }
}
