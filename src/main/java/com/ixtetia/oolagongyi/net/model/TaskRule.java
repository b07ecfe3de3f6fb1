/*
 * Holds a task rule as two strings, a title and a remark, read and written through getters and
 * setters named after the snake_case fields.
 */
package com.ixtetia.oolagongyi.net.model;

public class TaskRule {

    private String task_rule_title;
    private String task_rule_remark;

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
}
