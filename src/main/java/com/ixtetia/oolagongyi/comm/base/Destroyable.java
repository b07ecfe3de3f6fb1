/*
 * Models implement this so BasePresenter.detachView can release them.
 */
package com.ixtetia.oolagongyi.comm.base;

public interface Destroyable {

  void onDestroy();

}
