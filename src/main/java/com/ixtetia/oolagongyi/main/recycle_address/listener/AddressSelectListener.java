/*
 * Callbacks for a dismiss request, an edit and a selection in the address list;
 * SelectAddressDialogFragment implements all three.
 */
package com.ixtetia.oolagongyi.main.recycle_address.listener;

import com.ixtetia.oolagongyi.bean.UserAddressInfo;

public interface AddressSelectListener {

  void onDismiss2();

  void onAddressEdit(int position, UserAddressInfo address);
  void onAddressSelected(int position, UserAddressInfo address);
}
