/*
 * Two callbacks, each reporting a numeric code and a message.
 */
package com.ixtetia.oolagongyi.main.recycle_address.listener;

public interface AddressErrorListener {

  void onFailure(int code, String message);
  void onError(int code, String message);

}
