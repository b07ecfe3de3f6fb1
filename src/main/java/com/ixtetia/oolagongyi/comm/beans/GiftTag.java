/*
 * Groups a tag name with its list of GiftAttrs values. attrs is null until setAttrs runs, and
 * getAttrs returns that same list object rather than a copy.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A gift option (e.g. size) and its values.
 */
public class GiftTag implements Serializable {
    private String name;
    private List<GiftAttrs> attrs;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GiftAttrs> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<GiftAttrs> attrs) {
        this.attrs = attrs;
    }
}
