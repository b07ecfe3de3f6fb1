/*
 * Serializable pair of rule title and remark strings, stored and returned unchanged; the
 * snake_case field names carry through into the accessor names.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

public class TaskRule implements Serializable {

    private String task_rule_remark;
    private String task_rule_title;

    public String getTask_rule_remark() {
        return task_rule_remark;
    }

    public String getTask_rule_title() {
        return task_rule_title;
    }

    public void setTask_rule_remark(String task_rule_remark) {
        this.task_rule_remark = task_rule_remark;
    }

    public void setTask_rule_title(String task_rule_title) {
        this.task_rule_title = task_rule_title;
    }
}
