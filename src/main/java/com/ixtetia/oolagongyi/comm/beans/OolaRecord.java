package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * One line of the oola-bean history.
 */
public class OolaRecord implements Serializable {
    private String name;
    private String value;
    private String goldCoinValue;
    private String createAt;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getGoldCoinValue() {
        return goldCoinValue;
    }

    public void setGoldCoinValue(String goldCoinValue) {
        this.goldCoinValue = goldCoinValue;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }
}
