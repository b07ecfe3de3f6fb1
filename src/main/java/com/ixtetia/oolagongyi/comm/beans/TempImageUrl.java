/*
 * Holds a temporary image address together with an expiry deadline that isTimeOut checks against
 * the clock.
 */
package com.ixtetia.oolagongyi.comm.beans;

public class TempImageUrl {
    //图片url
    private String tempUrl;
    //过期时间
    private long timeOut;
    //过期时间
    private long timeOutInterval = 0;

    public String getTempUrl() {
        return tempUrl;
    }

    public long getTimeOut() {
        return timeOut;
    }

    /**
     * Reports expiry once System.currentTimeMillis passes timeOutInterval, so that field acts as
     * an absolute epoch-millisecond deadline. With its default of 0, the URL counts as expired
     * until setTimeOutInterval is called.
     */
    public boolean isTimeOut() {
        if (System.currentTimeMillis() > timeOutInterval) {
            return true;
        }
        return false;
    }

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }

    public void setTimeOutInterval(long timeOutInterval) {
        this.timeOutInterval = timeOutInterval;
    }


}
