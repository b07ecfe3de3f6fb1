package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A kind of item (with its picture) shown on the recycling help page.
 */
public class SupportType implements Serializable {
    private String desc;
    private String icon;

    public SupportType() {
    }

    public SupportType(String desc, String icon) {
        this.desc = desc;
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
