/*
 * Callback that receives a loaded value, or an error code with a message.
 */
package com.ixtetia.oolagongyi.comm.base;

public interface DataCallback<T> {

  int INVALID_CODE = -1;

  void onSuccess(T t);

  void onError(int code, String message);

}
