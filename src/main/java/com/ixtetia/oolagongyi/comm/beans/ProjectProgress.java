/*
 * Holds either a progress record with its text, cover and two attachment lists, or a title-only
 * row. The title constructor builds the title row by setting itemType to 1. The no-arg constructor
 * leaves itemType at 0 for ordinary records. ReportAttachment is nested and Serializable, so both
 * lists can be serialized along with the record.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A progress record or action log of a welfare project; a title row has only a title and itemType 1.
 */
public class ProjectProgress implements Serializable {
    private int id;
    private String title;
    private String coverImg;
    private String details;
    /**
     * Either list stays null until set; this class makes no empty default, so readers must handle
     * null.
     */
    private List<ReportAttachment> imgAttachmentList;
    private List<ReportAttachment> reportAttachmentList;
    /**
     * 0 by default, from the no-arg constructor, and 1 for rows built by the title constructor;
     * the code sets no other value.
     */
    private int itemType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public List<ReportAttachment> getImgAttachmentList() {
        return imgAttachmentList;
    }

    public void setImgAttachmentList(List<ReportAttachment> imgAttachmentList) {
        this.imgAttachmentList = imgAttachmentList;
    }

    public List<ReportAttachment> getReportAttachmentList() {
        return reportAttachmentList;
    }

    public void setReportAttachmentList(List<ReportAttachment> reportAttachmentList) {
        this.reportAttachmentList = reportAttachmentList;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Leaves every reference field null and itemType 0.
     */
    public ProjectProgress() {
    }

    /**
     * Sets only the title and itemType 1; the id, cover, details and both lists stay at their
     * defaults.
     */
    public ProjectProgress(String title) {
        this.title = title;
        this.itemType = 1;
    }

    /**
     * A file or image attached to a record.
     */
    public static class ReportAttachment implements Serializable {
        private String fileName;
        private String fileTypeName;
        private String path;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileTypeName() {
            return fileTypeName;
        }

        public void setFileTypeName(String fileTypeName) {
            this.fileTypeName = fileTypeName;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
