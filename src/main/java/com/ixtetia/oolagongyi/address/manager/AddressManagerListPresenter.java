/*
 * Fetches the user's addresses from AddressRepository with every filter argument set to null, and
 * hands the result or the error to the view. Callbacks run only while the view is alive, and the
 * request is tied to the view's subscriber container.
 */
package com.ixtetia.oolagongyi.address.manager;

import com.ixtetia.oolagongyi.api.AddressRepository;
import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.ArrayList;

class AddressManagerListPresenter extends AddressManagerListContract.Presenter {

  /**
   * load addresses
   */
  @Override
  void loadAddresses() {
    if (isViewAlive()) {
      // All five filter arguments are null, so the request asks for the unfiltered address list.
      new AddressRepository().getAddresses(null, null, null, null, null)
          .subscribe(new ResultSubscriber<ArrayList<UserAddressInfo>>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(ArrayList<UserAddressInfo> addresses) {
              // The view may have been closed while the request was running, so it is checked
              // again before delivering the result.
              if (isViewAlive()) {
                getView().showAddressList(addresses);
              }
            }

            @Override
            protected void onError(int code, String msg) {
              if (isViewAlive()) {
                getView().showLoadError(code, msg);
              }
            }
          });
    }
  }

  @Override
  public Destroyable getModel() {
    return null;
  }

  @Override
  public void onStart() {

  }
}
