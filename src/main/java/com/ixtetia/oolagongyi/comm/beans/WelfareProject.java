/*
 * Read-only view of a charity project: six fields with getters and no setters, so nothing in this
 * class can change them. If never filled, projectId reads 0 and the String fields read null.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * 公益项目
 */
public class WelfareProject implements Serializable {

    private String descr;
    private String institutionName;
    private String pic;
    private int projectId;
    private String sortName;
    private String title;

    public String getDescr() {
        return descr;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public String getPic() {
        return pic;
    }

    public int getProjectId() {
        return projectId;
    }

    public String getSortName() {
        return sortName;
    }

    public String getTitle() {
        return title;
    }
}
