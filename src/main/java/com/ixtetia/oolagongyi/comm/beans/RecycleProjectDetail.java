/*
 * Bundles what a project detail needs in one object: the originating and cooperating institutions,
 * the project itself held as a RecycleProductInfo, a project order token and a list of recommended
 * projects. It only stores and returns these values and derives nothing.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.util.ArrayList;

public class RecycleProjectDetail {

    private RecycleProjectInstitution cooperateInstitution;
    private RecycleProjectInstitution originateInstitution;
    private RecycleProductInfo project;
    private String projectOrderToken;
    /**
     * Initialized to an empty list, so getRecommendProjectList returns non-null until
     * setRecommendProjectList stores null. The setter keeps the caller's list object itself.
     */
    private ArrayList<RecycleProjectInfoInList> recommendProjectList = new ArrayList<>();

    public RecycleProjectInstitution getCooperateInstitution() {
        return cooperateInstitution;
    }

    public RecycleProjectInstitution getOriginateInstitution() {
        return originateInstitution;
    }

    public RecycleProductInfo getProject() {
        return project;
    }

    public String getProjectOrderToken() {
        return projectOrderToken;
    }

    public ArrayList<RecycleProjectInfoInList> getRecommendProjectList() {
        return recommendProjectList;
    }

    public void setCooperateInstitution(RecycleProjectInstitution cooperateInstitution) {
        this.cooperateInstitution = cooperateInstitution;
    }

    public void setOriginateInstitution(RecycleProjectInstitution originateInstitution) {
        this.originateInstitution = originateInstitution;
    }

    public void setProject(RecycleProductInfo project) {
        this.project = project;
    }

    public void setProjectOrderToken(String projectOrderToken) {
        this.projectOrderToken = projectOrderToken;
    }

    public void setRecommendProjectList(ArrayList<RecycleProjectInfoInList> recommendProjectList) {
        this.recommendProjectList = recommendProjectList;
    }
}
