/*
 * Decides whether a red dot should show for the task area, based on an entered flag and two task
 * lists. The fields are volatile, so a value written on one thread is seen by isShowRedDot on
 * another.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.util.List;

public class MineJobDot {

    private volatile List<OolaTask> newBie;
    private volatile List<OolaTask> notNewBie;

    private volatile boolean hasInto = false;

    public void setHasInto(boolean hasInto) {
        this.hasInto = hasInto;
    }

    /**
     * Returns true until setHasInto(true) is called. After that it is true only if a non-null task
     * in notNewBie or newBie has status 0 or 2. For example, statuses [1, 2] give true, [1, 3]
     * give false, and null lists count as empty.
     */
    public boolean isShowRedDot() {
        if (!hasInto) {
            return true;
        }
        if (notNewBie != null) {
            for (OolaTask task : notNewBie) {
                if (task != null
                        && (task.getStatus() == 0
                        || task.getStatus() == 2)) {
                    return true;
                }
            }
        }
        if (newBie != null) {
            for (OolaTask task : newBie) {
                if (task != null
                        && (task.getStatus() == 0
                        || task.getStatus() == 2)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setNewBie(List<OolaTask> newBie) {
        this.newBie = newBie;
    }

    public void setNotNewBie(List<OolaTask> notNewBie) {
        this.notNewBie = notNewBie;
    }

}
