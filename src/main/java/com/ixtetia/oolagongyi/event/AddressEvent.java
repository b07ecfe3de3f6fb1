/*
 * Bus event carrying one user address. The constructor and the setter store the reference as
 * given, and the getter returns it unchanged.
 */
package com.ixtetia.oolagongyi.event;

import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.frame.EventBusCompat;

public class AddressEvent implements EventBusCompat.BusEvent {

    /**
     * Package-private, so code in the same package can read or replace it directly.
     */
    UserAddressInfo address;

    public AddressEvent(UserAddressInfo address) {
        this.address = address;
    }

    public UserAddressInfo getAddress() {
        return address;
    }

    public void setAddress(UserAddressInfo address) {
        this.address = address;
    }
}
