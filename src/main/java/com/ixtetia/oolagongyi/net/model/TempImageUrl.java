/*
 * Holds a temporary image URL with an expiry check against the current time in milliseconds.
 */
package com.ixtetia.oolagongyi.net.model;

public class TempImageUrl {

    private String tempUrl;

    private long timeOut;

    private long timeOutInterval = 0;

    public String getTempUrl() {
        return tempUrl;
    }

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }

    public long getTimeOut() {
        return timeOut;
    }

    /**
     * Treats timeOutInterval as an absolute deadline in epoch milliseconds. It stays 0 until set,
     * so this returns true until then.
     */
    public boolean isTimeOut() {
        return System.currentTimeMillis() > timeOutInterval;
    }

    public void setTimeOutInterval(long timeOutInterval) {
        this.timeOutInterval = timeOutInterval;
    }
}
