/*
 * Wraps one LoveProject passed at construction; the no-argument constructor leaves it null, and
 * nothing here changes it afterwards.
 */
package com.ixtetia.oolagongyi.comm.event;

import com.ixtetia.oolagongyi.comm.beans.LoveProject;

public class ProjectHolder {

    private LoveProject project;

    public ProjectHolder() {
    }

    public LoveProject getProject() {
        return project;
    }

    public ProjectHolder(LoveProject project) {

        this.project = project;
    }
}
