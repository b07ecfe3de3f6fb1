/*
 * Attached to the whole row of a current-city address whose modified value is 0. A throttled tap
 * goes to the adapter's listener as onAddressEdited, so such an address is edited rather than
 * selected.
 */
package com.ixtetia.oolagongyi.adapter;

import android.view.View;

import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;

class UnmodifiedItemClickListener extends ThrottledClickListener {
    final AddressBinder binder;
    final UserAddressInfo address;

    UnmodifiedItemClickListener(AddressBinder binder, UserAddressInfo address) {
        this.binder = binder;
        this.address = address;
    }

    @Override
    public void onThrottledClick(View v) {
        super.onThrottledClick(v);
        if (binder.adapter.listener != null) {
            binder.adapter.listener.onAddressEdited(address);
        }
    }
}
