/*
 * Pairs a photo path with a flag that marks the entry as an add button instead of a photo.
 */
package com.ixtetia.oolagongyi.comm.beans;

public class SelectPhoto {
    private String path;
    private boolean isAddButton; // 是否是添加按钮

    /**
     * Path stays null until setPath is called.
     */
    public SelectPhoto(boolean isAddButton) {
        this.isAddButton = isAddButton;
    }

    public String getPath() {
        return path;
    }

    public boolean isAddButton() {
        return isAddButton;
    }

    public void setAddButton(boolean addButton) {
        isAddButton = addButton;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
