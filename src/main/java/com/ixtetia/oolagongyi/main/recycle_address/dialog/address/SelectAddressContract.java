/*
 * Declares the two sides of the address picker: the view receives either a loaded address list or
 * a failure code and message, and the presenter fetches addresses for a region, city and district.
 */
package com.ixtetia.oolagongyi.main.recycle_address.dialog.address;

import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;

import java.util.ArrayList;

public interface SelectAddressContract {

  interface SelectAddressView extends HasSubscriber {
    void onLoadFailed(int code, String message);
    void onAddressesLoaded(ArrayList<UserAddressInfo> addresses);
    boolean isActive();
  }

  abstract class SelectAddressPresenter extends
      BasePresenter<SelectAddressView, Destroyable> {

    abstract void loadAddresses(Integer regionId, String cityName, String districtName);

  }
}
