package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A city that can be picked for recycling: its area code, name and pinyin.
 */
public class AreaCheckableCity implements Serializable {

    protected String code;
    protected String city;
    protected String pinyin;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPinyin() {
        return pinyin;
    }
}
