/*
 * A serializable pair of strings, a purpose image and a contacts value, held by GiftDetail as
 * rescueGoods; this class only stores and returns them.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

public class GiftRescueGoods implements Serializable {

    private String purposeImg;
    private String contacts;

    public String getPurposeImg() {
        return purposeImg;
    }

    public void setPurposeImg(String purposeImg) {
        this.purposeImg = purposeImg;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }
}
