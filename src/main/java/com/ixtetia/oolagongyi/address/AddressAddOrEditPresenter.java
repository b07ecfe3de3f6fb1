/*
 * Sends add, update and delete requests for a user address through AddressRepository and reports
 * each result back to the view. Each call first checks that the view is alive. It then subscribes
 * with the view's subscriber container and checks again when the result arrives before calling
 * back. The presenter keeps no state of its own and has no model.
 */
package com.ixtetia.oolagongyi.address;

import com.ixtetia.oolagongyi.api.AddressRepository;
import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.location.AreaAdInfo;
import com.ixtetia.oolagongyi.comm.beans.location.LocationAddress;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

public class AddressAddOrEditPresenter extends AddressAddOrEditContract.Presenter {

  /**
   * There is no model for this presenter, and onStart does nothing, so all work starts from the
   * three request methods.
   */
  @Override
  public Destroyable getModel() {
    return null;
  }

  @Override
  public void onStart() {

  }

  @Override
  void saveAddress(final LocationAddress location, final String contact,
      String phone, final int sex, final int tag,
      final String customTag, final String detailAddress,
      final boolean isDefault) {
    // The view is needed up front for getView().getSubscriber(). If it is gone, nothing is sent.
    if (isViewAlive()) {
      // Sends the area code, address, coordinates and landmark from location, plus the form
      // values, with null in the argument after phone. isDefault is not part of this request; it
      // is only handed back to the view on success.
      new AddressRepository()
          .saveAddress(location.getAdCode(), location.getAddress(), contact, phone, null, sex, tag,
              customTag, location.getLng(), location.getLat(), detailAddress,
              location.getLandmarkBuilding())
          .subscribe(new ResultSubscriber<Object>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(Object o) {
              // The response can arrive after the screen is closed, so the view is checked again
              // before any callback.
              if (isViewAlive()) {
                getView().onLocationSaved(location, contact, phone, sex, tag, customTag,
                    detailAddress, isDefault);
              }
            }

            @Override
            protected void onError(int code, String msg) {
              if (isViewAlive()) {
                getView().showSaveError(code, msg);
              }
            }
          });
    }
  }

  /**
   * Updates address id. Unlike saveAddress, it also sends the three area codes from
   * location.getAdInfo(); without area info they are sent as null.
   */
  @Override
  void saveAddressWithArea(final int id, final LocationAddress location,
      final String contact, String phone,
      final int sex, final int tag, final String customTag,
      final String detailAddress, final boolean isDefault) {
    // Same alive check as saveAddress, so getAdInfo() is only read when a request will be sent.
    if (isViewAlive()) {
      AreaAdInfo areaAdInfo = location.getAdInfo();
      new AddressRepository()
          .updateAddress(id, location.getAdCode(),
              areaAdInfo == null ? null : areaAdInfo.getCode1(),
              areaAdInfo == null ? null : areaAdInfo.getCode2(),
              areaAdInfo == null ? null : areaAdInfo.getCode3(),
              location.getAddress(), contact, phone, null, sex, tag,
              customTag, location.getLng(), location.getLat(), detailAddress,
              location.getLandmarkBuilding())
          .subscribe(new ResultSubscriber<Object>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(Object o) {
              if (isViewAlive()) {
                getView().onAddressSaved(isDefault, location, contact, phone, sex, tag, customTag,
                    detailAddress);
              }
            }

            @Override
            protected void onError(int code, String msg) {
              if (isViewAlive()) {
                getView().showSaveError(code, msg);
              }
            }
          });
    }
  }

  @Override
  void deleteAddress(final UserAddressInfo address) {
    if (isViewAlive()) {
      // Only the id of the address is sent. The full address object is passed back to the view on
      // success.
      new AddressRepository().deleteAddress(address.getId())
          .subscribe(new ResultSubscriber<Object>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(Object o) {
              if (isViewAlive()) {
                getView().onAddressDeleted(address);
              }
            }

            @Override
            protected void onError(int code, String msg) {
              if (isViewAlive()) {
                getView().showDeleteError(code, msg);
              }
            }
          });
    }
  }
}
