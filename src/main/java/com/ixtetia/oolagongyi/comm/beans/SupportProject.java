/*
 * Holds a project that an order's beans can support: its id, name and detail picture, as plain
 * fields with no logic.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A welfare project an order's beans can support.
 */
public class SupportProject implements Serializable {
    /**
     * Stays 0 until set, so 0 can't be told apart from a missing id here.
     */
    private int projectId;
    private String projectName;
    private String projectDetailPic;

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

    public String getProjectDetailPic() {
        return projectDetailPic;
    }

    public void setProjectDetailPic(String projectDetailPic) {
        this.projectDetailPic = projectDetailPic;
    }
}
