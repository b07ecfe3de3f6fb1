/*
 * Holds the same pair of dialogs as BaseLoadingDialog for any Activity: a themed ProgressDialog
 * for text, and an AlertDialog padded 34dp around a LoadingView. Its methods only set the progress
 * text or cancel both dialogs, and none of them checks whether the activity is still alive.
 */
package com.ixtetia.oolagongyi.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.appcompat.app.AlertDialog;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingView;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

/**
 * <Pre>
 * 说明：加载提示窗
 * </Pre>
 */
public class LoadingDialog {

  private ProgressDialog progressDialog;
  private AlertDialog alertDialog;
  private Activity activity;

  public LoadingDialog(Activity activity) {
    this.activity = activity;
    progressDialog = new ProgressDialog(activity, R.style.OOLaTheme_Dialog_Alert);

    alertDialog = new AlertDialog.Builder(activity, R.style.OOLaTheme_Dialog_Alert).create();
    LoadingView loadingView = new LoadingView(activity);

    int dp = ScreenUtils.dpToPx(34f);
    alertDialog.setView(loadingView, dp, dp, dp, dp);
  }

  public void setProgressMessage(String message) {
    // No lifecycle check is made here, so the caller must be sure the activity still exists.
    progressDialog.setMessage(message);
  }

  /**
   * 显示一个消息并隐藏
   *
   * @param msg
   */
  public void showToastAndDismiss(String msg) {
    ToastUtils.showShortToast(msg);
    progressDialog.cancel();
    alertDialog.cancel();
  }

  public void showToastAndCancel(String msg) {
    ToastUtils.showShortToast(msg);
    progressDialog.cancel();
    alertDialog.cancel();
  }

  public void release() {
  }

  public void dismiss() {
    progressDialog.cancel();
    alertDialog.cancel();
  }

  public void dismissAll() {
    progressDialog.cancel();
    alertDialog.cancel();
  }
}
