/*
 * Holds one line of the bean history as plain fields with getters and setters and no logic. The
 * isloadedAll flag lets a list carry its end marker row among the real records.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * One line of the oola-bean history.
 */
public class OolaRecord implements Serializable {
    private String name;
    private int value;
    private int goldCoinValue;
    /**
     * Kept as text exactly as received; nothing here parses or orders it.
     */
    private String createAt;
    /** Marks the adapter's end-of-list row, not server data. */
    private boolean isloadedAll;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getGoldCoinValue() {
        return goldCoinValue;
    }

    public void setGoldCoinValue(int goldCoinValue) {
        this.goldCoinValue = goldCoinValue;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    /**
     * The name is the field isloadedAll with an is prefix, so renaming the field means renaming
     * this getter and the setter with it.
     */
    public boolean isIsloadedAll() {
        return isloadedAll;
    }

    public void setIsloadedAll(boolean isloadedAll) {
        this.isloadedAll = isloadedAll;
    }
}
