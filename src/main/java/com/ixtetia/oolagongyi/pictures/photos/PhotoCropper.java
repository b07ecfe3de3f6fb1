/*
 * Starts a square uCrop session for a local image file and reports the outcome. The cropped output
 * goes to a new JPEG under an "oolagongyi" folder in the picture cache directory. The host
 * activity must pass its onActivityResult calls to this object. A successful crop hands the output
 * path to the registered OnCropListener. Errors are shown as a snackbar on the view given to the
 * constructor.
 */
package com.ixtetia.oolagongyi.pictures.photos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixtetia.oolagongyi.comm.utils.AppHolder;
import com.ixtetia.oolagongyi.comm.utils.LogUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.SnackbarUtil;
import com.ixtetia.oolagongyi.pictures.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

public class PhotoCropper {

  /**
   * Upper bound in pixels for both width and height of the cropped result, passed to
   * withMaxResultSize.
   */
  private static final int MAX_RESULT_SIZE = 300;
  private OnCropListener listener;
  private View view;

  /**
   * The view is used only as the anchor for snackbars shown by showError and by the crop-result
   * failure branch.
   */
  public PhotoCropper(View v) {
    this.view = v;
  }

  /**
   * 开始裁剪图片
   */
  public void cropImage(Activity activity, String filePath) {
    // Any failure while building or launching the request is printed and swallowed, so the caller
    // gets no callback and no message.
    try {
      UCrop.Options options = new UCrop.Options();

      Uri sourceUri = Uri.fromFile(new File(filePath));
      // Output folder inside the cache directory. mkdir creates only this last level and its
      // result is not checked.
      File file = new File(PictureUtils.getCacheDir(AppHolder.getApplication()) + File.separator + "oolagongyi");
      if (!file.exists()) {
        file.mkdir();
      }

      // The millisecond prefix gives each crop its own file name, so earlier results in the folder
      // are not overwritten.
      UCrop uCrop = UCrop.of(
          sourceUri,
          Uri.fromFile(
              new File(file, System.currentTimeMillis() + "uCrop.jpg")));

      // Locks the crop frame to a 1:1 ratio.
      uCrop.withAspectRatio(1, 1);

      //灵活拖拽
      options.setAllowedGestures(UCropActivity.ALL, UCropActivity.NONE, UCropActivity.ALL);
      options.setToolbarTitle("图片裁剪");
      options.setCropGridStrokeWidth(2);
      options.setCropFrameStrokeWidth(ResourceUtils.dpToPx(2));
      // Lets the user zoom up to three times.
      options.setMaxScaleMultiplier(3);
      options.setHideBottomControls(true);
      options.setShowCropGrid(false);
      options.setCircleDimmedLayer(false);

      //显示裁剪框
      options.setShowCropFrame(true);
      options.setToolbarWidgetColor(ResourceUtils.getColor(R.color.color_white));
      options.setDimmedLayerColor(ResourceUtils.getColor(R.color.color_60000000));
      options.setToolbarColor(ResourceUtils.getColor(R.color.color_black));
      options.setStatusBarColor(ResourceUtils.getColor(R.color.color_black));
      options.setCropGridColor(ResourceUtils.getColor(R.color.color_white));
      options.setCropFrameColor(ResourceUtils.getColor(R.color.color_white));
      //压缩的最大尺寸
      options.withMaxResultSize(MAX_RESULT_SIZE, MAX_RESULT_SIZE);
      // Options must be attached before start. start launches the crop screen with
      // UCrop.REQUEST_CROP, so the result returns through the activity's onActivityResult.
      uCrop.withOptions(options);
      uCrop.start(activity);

    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public void setOnUCropListener(OnCropListener listener) {
    this.listener = listener;
  }

  public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
    // The error check comes first because a RESULT_ERROR result is not RESULT_OK and would
    // otherwise be dropped silently by the next check.
    if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
      showError(UCrop.getError(data));
      return;
    }
    // Cancelled results are dropped here without any message.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case UCrop.REQUEST_CROP:
        try {
          // If the intent carries no output URI, getPath throws. The catch below then reports the
          // generic "cannot crop" message instead.
          final Uri resultUri = UCrop.getOutput(data);
          LogUtils.debug(resultUri.getPath());
          if (listener != null) {
            listener.onCropped(resultUri.getPath());
          }
        } catch (Exception e) {
          e.printStackTrace();
          SnackbarUtil.show(view, "无法剪切图片");
        }
        break;
      //=============================发生错误===========================================//
      case UCrop.RESULT_ERROR:
        showError(UCrop.getError(data));
        break;
    }
  }

  /**
   * Shows the throwable's message, or the generic text when no throwable came back with the
   * result.
   */
  private void showError(Throwable e) {
    if (e != null) {
      SnackbarUtil.show(view, e.getMessage());
    } else {
      SnackbarUtil.show(view, "无法剪切图片");
    }
  }

  /**
   * Receives the file path of the cropped image after a successful crop.
   */
  public interface OnCropListener {

    /**
     * 当裁剪结束时回调
     *
     * @param newPath 裁剪结束图片的路径
     */
    void onCropped(String newPath);
  }
}
