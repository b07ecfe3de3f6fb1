/*
 * Holds one shortcut of the love tab: a name and an image resource id, set by the two-argument
 * constructor or by the setters.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A shortcut of the love tab: its name and icon.
 */
public class SubTitle implements Serializable {
    private String name;
    /**
     * An int resource id rather than an image url; the no-arg constructor leaves it 0.
     */
    private int imgResId;

    public SubTitle() {
    }

    public SubTitle(String name, int imgResId) {
        this.name = name;
        this.imgResId = imgResId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }
}
