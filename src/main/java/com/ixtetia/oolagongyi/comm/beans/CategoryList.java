/*
 * Plain bean holding a category's id, name, icon and unread count, each read and written directly.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A message category with its unread count.
 */
public class CategoryList implements Serializable {
    private int id;
    private String name;
    private String icon;
    /**
     * An int that stays 0 when unset, so a missing unread count and zero unread look the same.
     */
    private int unReadNum;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }
}
