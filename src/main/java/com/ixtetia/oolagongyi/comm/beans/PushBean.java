/*
 * Carries one push message: an integer action, a string value, a channel code and a custom URL,
 * each with a plain getter and setter and no checks. It implements Serializable, and all four
 * fields are an int or Strings, so an instance can be written with Java serialization.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

public class PushBean implements Serializable{


    private int action;
    private String value;
    private String channelCode;
    private String customUrl;

    public int getAction() {
        return action;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public String getValue() {
        return value;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
