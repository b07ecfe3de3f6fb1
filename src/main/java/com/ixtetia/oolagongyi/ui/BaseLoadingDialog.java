/*
 * Wraps two dialogs tied to one BaseActivity: a ProgressDialog that shows a text message, and an
 * AlertDialog whose only content is a LoadingView. The show methods display a dialog only while
 * the activity reports it has not been destroyed. Every dismiss, hide and toast method cancels
 * both dialogs, whichever one is showing. Callers reach an activity's instance through
 * consumeBaseActivity, which finds the Activity behind a Context and falls back to a Runnable when
 * that Activity is not a BaseActivity.
 */
package com.ixtetia.oolagongyi.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingView;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.util.ContextUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

/**
 * <Pre>
 * 说明：加载提示窗 重新规范过的
 *
 * 使用前一定要确保Activity还存在
 * 使用范例 {@link BaseLoadingDialog#consumeBaseActivity(Context, ViewConsumer, Runnable)}
 *
 * </Pre>
 */
public class BaseLoadingDialog {

  private ProgressDialog progressDialog;
  private AlertDialog alertDialog;
  private BaseActivity activity;

  public BaseLoadingDialog(BaseActivity activity) {
    this.activity = activity;
    progressDialog = new ProgressDialog(activity, R.style.OOLaTheme_Dialog_Alert);
    alertDialog = new AlertDialog.Builder(activity, R.style.OOLaTheme_Dialog_Alert).create();

    LoadingView loadingView = new LoadingView(activity);
    // 34dp is converted to pixels once and used as the padding on all four sides of the
    // LoadingView.
    int dp = ScreenUtils.dpToPx(34f);
    alertDialog.setView(loadingView, dp, dp, dp, dp);
  }


  /**
   * 把BaseActivity的加载窗交给viewConsumer，找不到BaseActivity时执行runnable
   *
   * @param context
   * @param viewConsumer
   */
  public static void consumeBaseActivity(Context context, ViewConsumer<BaseLoadingDialog> viewConsumer, Runnable runnable) {
    Activity baseActivity = ContextUtils.getActivity(context);
    // instanceof is false for null, so any context without a BaseActivity behind it runs the
    // fallback. The two callbacks never both run, and either may be null.
    if (baseActivity == null || !(baseActivity instanceof BaseActivity)) {
      if (runnable != null) {
        runnable.run();
      }
      return;
    }
    if (viewConsumer != null) {
      viewConsumer.accept(((BaseActivity) baseActivity).getLoadingHelper());
    }
  }

    /**
     * @param message 提示消息
     */
    public void setProgressMessageIfActive(String message) {
        if (activity.hasBeenDestroyed())
            return;

        progressDialog.setMessage(message);
    }

    public void ensureActive() {
        if (activity.hasBeenDestroyed()) {

        }
    }

    /**
     * 显示一个消息并隐藏
     *
     * @param msg
     */
    public void showToastAndCancel(String msg) {
        ToastUtils.showShortToast(msg);
        // Both dialogs are cancelled because callers do not record which of the two was shown.
        progressDialog.cancel();
        alertDialog.cancel();
    }

    public void dismiss() {
        progressDialog.cancel();
        alertDialog.cancel();
    }

    /**
     * 显示一个消息并隐藏
     */
    public void showToastAndDismiss(String msg) {
        ToastUtils.showShortToast(msg);
        progressDialog.cancel();
        alertDialog.cancel();
    }

    public void dismissAll() {
        progressDialog.cancel();
        alertDialog.cancel();
    }

    public void showLoading() {
        if (!activity.hasBeenDestroyed()) {
            // The call without text shows the spinner-only alertDialog, while showLoading(message)
            // routes to the text ProgressDialog.
            alertDialog.show();
        }
    }

    public void showLoading(String message) {
        showProgress(message);
    }

    public void showProgress(String message) {
        if (!activity.hasBeenDestroyed()) {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    public void hideLoading() {
        // hideLoading, dismissLoading and dismissProgress all end here, so each closes both
        // dialogs.
        dismiss();
    }

    public void dismissLoading() {
        dismiss();
    }

    public void dismissProgress() {
        dismiss();
    }

    public void showSuccess(String msg) {
        // Success, error and plain messages behave the same: a short toast, then both dialogs are
        // cancelled.
        showToastAndDismiss(msg);
    }

    public void showError(String msg) {
        showToastAndDismiss(msg);
    }

    public void showMessage(String msg) {
        showToastAndDismiss(msg);
    }
}
