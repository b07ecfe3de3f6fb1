/*
 * Serializable error report that captures the device model and OS release from Build when created.
 * It takes the message and app version through setters and renders all four values in toString.
 */
package com.ixtetia.oolagongyi.comm.beans;

import android.os.Build;

import java.io.Serializable;

public class ErrorMessage implements Serializable {
    /**
     * Read at construction; the setters can overwrite these captured defaults.
     */
    private String phoneVersion = android.os.Build.MODEL;
    private String systemVersion = android.os.Build.VERSION.RELEASE;
    private String errMessage;
    private String appVersion;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    @Override
    public String toString() {
        // appVersion and errMessage print as null when their setters were never called.
        return "ErrorMessage{" +
                "appVersion='" + appVersion + '\'' +
                ", phoneVersion='" + phoneVersion + '\'' +
                ", systemVersion='" + systemVersion + '\'' +
                ", errMessage='" + errMessage + '\'' +
                '}';
    }
}
