/*
 * Defines the address list screen's contract: the presenter loads the user's addresses, and the
 * view receives either the list or an error code and message.
 */
package com.ixtetia.oolagongyi.address.manager;

import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;

import java.util.List;

public interface AddressManagerListContract {

  interface View2 extends HasSubscriber {

    void showAddressList(List<UserAddressInfo> addresses);

    void showLoadError(int code, String msg);
  }

  abstract class Presenter extends BasePresenter<View2, Destroyable> {

    abstract void loadAddresses();

  }
}
