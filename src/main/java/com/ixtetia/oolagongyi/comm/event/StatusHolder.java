/*
 * Holds an int status fixed at construction; the three static fields name the values 0, 1 and 2,
 * and the constructor accepts any int.
 */
package com.ixtetia.oolagongyi.comm.event;

public class StatusHolder {

    public static int STATE_NONE = 0;
    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;

    private int status;

    public StatusHolder(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
