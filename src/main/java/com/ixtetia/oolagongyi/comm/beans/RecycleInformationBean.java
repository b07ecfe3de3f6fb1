/*
 * Plain holder pairing a City with a ChannelDetailByChannelCode; it does no validation, and each
 * field stays null until its setter runs.
 */
package com.ixtetia.oolagongyi.comm.beans;

public class RecycleInformationBean {

    private City city;
    private ChannelDetailByChannelCode code;

    public City getCity() {
        return city;
    }

    public ChannelDetailByChannelCode getCode() {
        return code;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void setCode(ChannelDetailByChannelCode code) {
        this.code = code;
    }
}
