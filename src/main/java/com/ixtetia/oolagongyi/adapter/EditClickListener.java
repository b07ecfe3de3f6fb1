/*
 * Forwards a throttled tap on a row's edit button to the adapter's listener as onAddressEdited,
 * for the address captured at bind time. Nothing happens when no listener is set.
 */
package com.ixtetia.oolagongyi.adapter;

import android.view.View;

import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;

class EditClickListener extends ThrottledClickListener {
    final AddressBinder binder;
    final UserAddressInfo address;

    EditClickListener(AddressBinder binder, UserAddressInfo address) {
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
