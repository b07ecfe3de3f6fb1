/*
 * Callback with one method for a result object and one for completion.
 */
package com.ixtetia.oolagongyi.activity.presenter;

public interface ResultCallback {

  void onSuccess(Object data);

  void onComplete();
}
