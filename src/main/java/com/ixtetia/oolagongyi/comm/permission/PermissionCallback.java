/*
 * Receives the outcome of a permission request, either onDenied or onGranted.
 */
package com.ixtetia.oolagongyi.comm.permission;

public interface PermissionCallback {

  /**
   * 权限被拒绝时，回调此方法。
   */
  void onDenied();

  /**
   * 权限获取成功时，回调此方法。
   */
  void onGranted();

}
