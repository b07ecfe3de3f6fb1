/*
 * Mutable boolean box, not a bus event; its setter can overwrite the flag.
 */
package com.ixtetia.oolagongyi.event;

public class FlagHolder {
    boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
