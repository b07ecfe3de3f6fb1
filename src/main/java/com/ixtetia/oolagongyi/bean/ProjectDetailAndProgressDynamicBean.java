/*
 * Holds a project's detail, its ResultList of ProjectProgress entries and a list of LoveProject
 * dynamics, so these three results can travel as one object. Each field is filled and read only
 * through its plain setter and getter.
 */
package com.ixtetia.oolagongyi.bean;

import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.comm.beans.ProjectDetail;
import com.ixtetia.oolagongyi.comm.beans.ProjectProgress;
import com.ixtetia.oolagongyi.networks.ResultList;

import java.util.List;

public class ProjectDetailAndProgressDynamicBean {

    /**
     * Each of the three fields stays null until its setter runs. The getters return the stored
     * references without copying.
     */
    private ProjectDetail projectDetailResultData;
    private ResultList<ProjectProgress> projectProgressResultData;
    private List<LoveProject> loveProjectDynamicList;

    public List<LoveProject> getLoveProjectDynamicList() {
        return loveProjectDynamicList;
    }

    public ProjectDetail getProjectDetailResultData() {
        return projectDetailResultData;
    }

    public ResultList<ProjectProgress> getProjectProgressResultData() {
        return projectProgressResultData;
    }

    public void setLoveProjectDynamicList(List<LoveProject> loveProjectDynamicList) {
        this.loveProjectDynamicList = loveProjectDynamicList;
    }

    public void setProjectDetailResultData(ProjectDetail projectDetailResultData) {
        this.projectDetailResultData = projectDetailResultData;
    }

    public void setProjectProgressResultData(ResultList<ProjectProgress> projectProgressResultData) {
        this.projectProgressResultData = projectProgressResultData;
    }
}
