/*
 * Handles a throttled tap on any address row that is not an unmodified current-city row.
 */
package com.ixtetia.oolagongyi.adapter;

import android.view.View;

import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;

class ItemSelectListener extends ThrottledClickListener {
    final AddressBinder binder;
    final UserAddressInfo address;

    ItemSelectListener(AddressBinder binder, UserAddressInfo address) {
        this.binder = binder;
        this.address = address;
    }

    @Override
    public void onThrottledClick(View v) {
        super.onThrottledClick(v);
        // view type 4: address outside the current city
        if (binder.viewType == 4) {
            ToastUtils.showShortToast("该地址不在当前城市");
        } else {
            if (binder.adapter.listener != null) {
                binder.adapter.listener.onAddressSelected(address);
            }
        }
    }
}
