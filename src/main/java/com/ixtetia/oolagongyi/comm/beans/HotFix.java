/*
 * Bean holding an int hot-fix version and a boolean whose accessors are isFix and setFix, though
 * the field itself is named flag.
 */
package com.ixtetia.oolagongyi.comm.beans;

public class HotFix {

    private int fixVersion;
    private boolean flag;

    public int getFixVersion() {
        return fixVersion;
    }

    public boolean isFix() {
        return flag;
    }

    public void setFix(boolean fix) {
        flag = fix;
    }

    public void setFixVersion(int fixVersion) {
        this.fixVersion = fixVersion;
    }
}
