/*
 * Gathers what a project detail needs: the project's product record, a cooperating and an
 * originating institution, a list of recommended projects and an order token. The list starts
 * empty; the other references are null until set. Each field has a plain getter and setter.
 */
package com.ixtetia.oolagongyi.net.model;

import com.ixtetia.oolagongyi.comm.beans.RecycleProjectInfoInList;
import com.ixtetia.oolagongyi.comm.beans.RecycleProjectInstitution;

import java.util.ArrayList;

public class RecycleProjectDetail {

    private RecycleProductInfo project;

    /**
     * Both institutions share one type and are held separately; either may be null while the other
     * is set.
     */
    private RecycleProjectInstitution cooperateInstitution;

    private RecycleProjectInstitution originateInstitution;

    /**
     * Starts empty so getRecommendProjectList gives an empty list, not null, unless null is set.
     */
    private ArrayList<RecycleProjectInfoInList> recommendProjectList = new ArrayList<>();

    /**
     * Kept as an opaque string; nothing here reads or checks it.
     */
    private String projectOrderToken;

    public RecycleProductInfo getProject() {
        return project;
    }

    public void setProject(RecycleProductInfo project) {
        this.project = project;
    }

    public RecycleProjectInstitution getCooperateInstitution() {
        return cooperateInstitution;
    }

    public void setCooperateInstitution(RecycleProjectInstitution cooperateInstitution) {
        this.cooperateInstitution = cooperateInstitution;
    }

    public RecycleProjectInstitution getOriginateInstitution() {
        return originateInstitution;
    }

    public void setOriginateInstitution(RecycleProjectInstitution originateInstitution) {
        this.originateInstitution = originateInstitution;
    }

    public ArrayList<RecycleProjectInfoInList> getRecommendProjectList() {
        return recommendProjectList;
    }

    public void setRecommendProjectList(ArrayList<RecycleProjectInfoInList> recommendProjectList) {
        this.recommendProjectList = recommendProjectList;
    }

    public String getProjectOrderToken() {
        return projectOrderToken;
    }

    public void setProjectOrderToken(String projectOrderToken) {
        this.projectOrderToken = projectOrderToken;
    }
}
