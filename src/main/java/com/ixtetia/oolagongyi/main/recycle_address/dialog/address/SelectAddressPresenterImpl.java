/*
 * Fetches the user's addresses for a region, city and district through AddressRepository and hands
 * either the list or the failure code and message to the view. Each callback first checks that the
 * view is alive and that its fragment is still added.
 */
package com.ixtetia.oolagongyi.main.recycle_address.dialog.address;

import com.ixtetia.oolagongyi.api.AddressRepository;
import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.ArrayList;

public class SelectAddressPresenterImpl extends SelectAddressContract.SelectAddressPresenter {
  @Override
  public void loadAddresses(Integer regionId, String cityName, String districtName) {
    AddressRepository rep = new AddressRepository();
    // Each call builds a new repository and a new disposable container; results reach the view
    // only if isViewAlive still holds when they arrive.
    rep.getAddressesByUser(regionId, cityName, districtName).subscribe(new ResultSubscriber<ArrayList<UserAddressInfo>>(new io.reactivex.disposables.CompositeDisposable()) {
      @Override
      protected void onSuccess(ArrayList<UserAddressInfo> userAddressInfos) {
        if (isViewAlive())
          getView().onAddressesLoaded(userAddressInfos);
      }

      @Override
      protected void onFailure(int i, String s) {
        if (isViewAlive()) {
          getView().onLoadFailed(i, s);
        }
      }
    });
  }

  @Override
  public void onStart() {

  }

  @Override
  public Destroyable getModel() {
    return null;
  }

  @Override
  public boolean isViewAlive() {
    // Adds the fragment's isAdded check to the base liveness test.
    return super.isViewAlive() && getView().isActive();
  }
}
