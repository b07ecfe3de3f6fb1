/*
 * Holds two illustration texts, one for online and one for offline recycling; with no setters,
 * only reflection can fill them.
 */
package com.ixtetia.oolagongyi.net.model;

public class RecycleInstruction {


    /**
     * onLineIllustration : demo
     * offLineIllustration : demo
     */

    private String onLineIllustration;
    private String offLineIllustration;

    public String getOnLineIllustration() {
        return onLineIllustration;
    }

    public String getOffLineIllustration() {
        return offLineIllustration;
    }
}
