/*
 * Records a display size as an int width and height, plus an int type tag. Three constructors
 * exist: an empty one, a full one, and a width-and-height one that chains to the full one.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * The size a banner or cover image is shown at; type is the caller's index or banner type.
 */
public class ImageBean implements Serializable {
    private int type;
    private int imgWidth;
    private int imgHeight;

    public ImageBean() {
    }

    public ImageBean(int type, int imgWidth, int imgHeight) {
        this.type = type;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    /**
     * Chains to the three-argument constructor with type 0, so new ImageBean(750, 300) equals new
     * ImageBean(0, 750, 300).
     */
    public ImageBean(int imgWidth, int imgHeight) {
        this(0, imgWidth, imgHeight);
    }
}
