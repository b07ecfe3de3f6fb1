/*
 * Holds an online and an offline illustration string, exposed through getters only; this class
 * itself never assigns either.
 */
package com.ixtetia.oolagongyi.comm.beans;

/**
 * 回收说明
 */

public class RecycleInstruction {

    private String onLineIllustration;
    private String offLineIllustration;

    public String getOffLineIllustration() {
        return offLineIllustration;
    }

    public String getOnLineIllustration() {
        return onLineIllustration;
    }

}
