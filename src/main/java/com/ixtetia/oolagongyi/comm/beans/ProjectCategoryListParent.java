/*
 * Wraps the project category list; each ProjectCategory carries an id, a name and its own list of
 * LoveProject entries.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.util.List;

public class ProjectCategoryListParent {


    private List<ProjectCategory> projectCategoryList;

    public List<ProjectCategory> getProjectCategoryList() {
        return projectCategoryList;
    }

    public static class ProjectCategory {

        private int id;
        private String cateName;
        private List<LoveProject> projectListl;

        public String getCateName() {
            return cateName;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the field named projectListl, so the list is whatever that field holds, and null
         * when it was never set.
         */
        public List<LoveProject> getProjectList() {
            return projectListl;
        }

    }
}
