/*
 * Pairs a recycle product record with its institution for one order's detail; both references are
 * null until set.
 */
package com.ixtetia.oolagongyi.net.model;

import com.ixtetia.oolagongyi.comm.beans.RecycleProjectInstitution;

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
