/*
 * Holds two support totals as strings. The getters return "" in place of null, so callers can
 * display the values directly.
 */
package com.ixtetia.oolagongyi.comm.beans;

public class OlaLoveStatistics {

    private String supportTotalOolaBean;
    private String supportTotalTimes;

    /**
     * Reads the field supportTotalOolaBean, whose spelling differs from this accessor's name.
     */
    public String getSupportTotalOlaBean() {
        return supportTotalOolaBean == null ? ("") : supportTotalOolaBean;
    }

    public String getSupportTotalTimes() {
        return supportTotalTimes == null ? ("") : supportTotalTimes;
    }

    public void setSupportTotalOlaBean(String supportTotalOolaBean) {
        this.supportTotalOolaBean = supportTotalOolaBean;
    }

    public void setSupportTotalTimes(String supportTotalTimes) {
        this.supportTotalTimes = supportTotalTimes;
    }
}
