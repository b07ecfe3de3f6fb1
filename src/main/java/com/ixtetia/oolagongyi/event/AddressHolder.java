/*
 * Mutable box for one user address, not a bus event. The address is stored and returned as given
 * and may be null.
 */
package com.ixtetia.oolagongyi.event;

import com.ixtetia.oolagongyi.bean.UserAddressInfo;

public class AddressHolder {
    UserAddressInfo address;

    public AddressHolder(UserAddressInfo address) {
        this.address = address;
    }

    public UserAddressInfo getAddress() {
        return address;
    }

    public void setAddress(UserAddressInfo address) {
        this.address = address;
    }
}
