/*
 * Defines the contract between the add/edit address screen and its presenter. The presenter saves
 * a new address, updates one by id, or deletes one. It reports the outcome through the View2
 * callbacks, which echo the submitted form values back so the view can act on them. The view
 * supplies the subscriber container via HasSubscriber.
 */
package com.ixtetia.oolagongyi.address;

import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.location.LocationAddress;

public interface AddressAddOrEditContract {

  interface View2 extends HasSubscriber {

    /**
     * Called after saving a new address, with the values that were submitted.
     */
    void onLocationSaved(LocationAddress location, String contact, String number, int sex, int tag,
        String customTag, String detailAddress, boolean isDefault);

    void showSaveError(int code, String msg);

    void showDeleteError(int code, String throwable);

    /**
     * Callback for a successful update by id. It carries the same values as onLocationSaved, with
     * isDefault moved to the front.
     */
    void onAddressSaved(boolean isDefault, LocationAddress location, String contact, String number,
        int sex, int tag, String customTag, String detailAddress);

    void onAddressDeleted(UserAddressInfo address);
  }

  abstract class Presenter extends BasePresenter<View2, Destroyable> {

    abstract void saveAddress(LocationAddress location, String contact,
        String number, int sex, int tag, String customTag,
        String detailAddress, boolean isDefault);

    /**
     * id identifies the existing address to update.
     */
    abstract void saveAddressWithArea(int id, LocationAddress location, String contact,
        String number, int sex, int tag, String customTag,
        String detailAddress, boolean isDefault);

    abstract void deleteAddress(UserAddressInfo address);
  }
}
