/*
 * Describes one feedback category by id and name, plus an isSelected flag. The flag starts false
 * and is changed through setSelected to mark the category currently picked.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A feedback category; selected while chosen.
 */
public class FeedBackType implements Serializable {
    private int id;
    private String name;
    private boolean isSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
