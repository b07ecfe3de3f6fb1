/*
 * Holds a chosen address id and the oderDate string together as a plain mutable pair with no
 * validation or logic.
 */
package com.ixtetia.oolagongyi.comm.beans;

public class SelectAddressTmpBean {
    private String addressId;
    private String oderDate;

    public String getAddressId() {
        return addressId;
    }

    public String getOderDate() {
        return oderDate;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setOderDate(String oderDate) {
        this.oderDate = oderDate;
    }
}
