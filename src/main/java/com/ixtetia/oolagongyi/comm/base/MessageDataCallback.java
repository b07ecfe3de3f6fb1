package com.ixtetia.oolagongyi.comm.base;

/**
 * Callback that receives a loaded value, optionally together with a message.
 */
public interface MessageDataCallback<T> {

  int INVALID_CODE = -1;

  void onSuccess(T t);

  void onSuccessWithMessage(T t, String msg);

}
