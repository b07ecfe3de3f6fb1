/*
 * Pairs a guide picture string with an integer status. Both are plain serializable fields with no
 * checks; status defaults to 0 and pic to null.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A first-launch guide picture.
 */
public class GuidePage implements Serializable {
    private String pic;
    private int status;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
