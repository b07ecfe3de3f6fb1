/*
 * Bus event reporting an address change. It holds a TYPE of add, delete or update, the affected
 * address, which may be null, and a boolean flag. The no-argument constructor leaves type and
 * address null and the flag false. The two-argument constructor leaves only the flag false.
 */
package com.ixtetia.oolagongyi.event;

import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.frame.EventBusCompat;

import org.jetbrains.annotations.Nullable;

public class OnUserAddressInfoChangedSuccessEvent implements EventBusCompat.BusEvent {

    /**
     * Null when built with the no-argument constructor, so a switch on it throws a
     * NullPointerException unless the caller checks for null first.
     */
    private OnUserAddressInfoChangedSuccessEvent.TYPE type;

    private UserAddressInfo addressInfo;

    private boolean flag;

    public OnUserAddressInfoChangedSuccessEvent() {
    }

    public UserAddressInfo getAddressInfo() {
        return this.addressInfo;
    }

    public OnUserAddressInfoChangedSuccessEvent.TYPE getType() {
        return this.type;
    }

    public boolean getFlag() {
        return this.flag;
    }

    public OnUserAddressInfoChangedSuccessEvent(OnUserAddressInfoChangedSuccessEvent.TYPE type,
                                                @Nullable UserAddressInfo addressInfo) {
        this.type = type;
        this.addressInfo = addressInfo;
    }

    public OnUserAddressInfoChangedSuccessEvent(OnUserAddressInfoChangedSuccessEvent.TYPE type,
                                                @Nullable UserAddressInfo addressInfo, boolean flag) {
        this.type = type;
        this.addressInfo = addressInfo;
        this.flag = flag;
    }

    public enum TYPE {
        add, delete, update
    }
}
