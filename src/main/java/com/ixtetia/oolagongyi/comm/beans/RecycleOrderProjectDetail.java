/*
 * Pairs a recycle project's product info with its institution. Both fields are null until set and
 * are returned as held.
 */
package com.ixtetia.oolagongyi.comm.beans;

public class RecycleOrderProjectDetail {
    private RecycleProductInfo project;
    private RecycleProjectInstitution institution;

    public RecycleProductInfo getProject() {
        return project;
    }

    public void setProject(RecycleProductInfo project) {
        this.project = project;
    }

    public RecycleProjectInstitution getInstitution() {
        return institution;
    }

    public void setInstitution(RecycleProjectInstitution institution) {
        this.institution = institution;
    }
}
