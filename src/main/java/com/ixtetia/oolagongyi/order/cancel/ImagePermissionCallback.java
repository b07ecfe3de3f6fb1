/*
 * Permission callback for the add-photo tile: when access is granted it opens the picture picker,
 * and when access is refused it may show the permission-denied tip dialog.
 */
package com.ixtetia.oolagongyi.order.cancel;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.ixtetia.oolagongyi.comm.permission.DialogPermissionListener;
import com.ixtetia.oolagongyi.pictures.photos.GetPictureActivity;
import com.ixtetia.oolagongyi.util.TipDialogUtils;

class ImagePermissionCallback extends DialogPermissionListener {

  final CancelOrderActivity mActivity;

  ImagePermissionCallback(CancelOrderActivity activity) {
    mActivity = activity;
  }

  @Override
  public void onDenied() {
    // A false rationale check for either storage permission is taken as a lasting refusal, so the
    // tip dialog is shown with buttons that do nothing.
    if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
        Manifest.permission.READ_EXTERNAL_STORAGE)
        || !ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      //用户选择了禁止并不再询问 只能手动打开权限，弹出提示弹窗，不处理取消操作
      TipDialogUtils.showPermissionDeniedDialog(mActivity,
          5, () -> {
          }, () -> {
          });
    }
  }

  @Override
  public void onGranted() {
    GetPictureActivity.start(mActivity);
  }
}
