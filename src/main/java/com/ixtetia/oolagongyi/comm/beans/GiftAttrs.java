package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * One value of a gift tag (e.g. a size).
 */
public class GiftAttrs implements Serializable {
    private int id;
    private String name;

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
}
