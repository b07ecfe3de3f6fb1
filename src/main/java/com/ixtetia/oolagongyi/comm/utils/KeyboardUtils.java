/*
 * Shows and hides the soft keyboard through the InputMethodManager taken from AppHolder's
 * application. The hide methods need a window token from a view, or from the dialog's focused
 * view, and return early when that view is missing.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * <p>键盘管理工具<p/>
 */
public class KeyboardUtils {

  public static void hideKeyboard(View view) {
    if (view == null) {
      return;
    }
    InputMethodManager inputMethodManager = (InputMethodManager) AppHolder.getApplication()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    // Flag 0 hides the keyboard even if the user opened it explicitly.
    inputMethodManager
        .hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏键盘
  }

  /**
   * view must be non-null; it is made focusable and focused first, because showSoftInput acts on
   * the view that holds input focus.
   */
  public static void showKeyboard(View view) {
    view.setFocusableInTouchMode(true);
    view.setFocusable(true);
    view.requestFocus();
    InputMethodManager inputMethodManager = (InputMethodManager) AppHolder.getApplication()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED); // 显示键盘
  }


  public static void hideDialogKeyboard(Dialog dialog) {
    if (dialog == null) {
      return;
    }
    View focus = dialog.getCurrentFocus();
    // A dialog with no focused view has no token to hide against, so nothing is done.
    if (focus == null) {
      return;
    }
    InputMethodManager inputMethodManager = (InputMethodManager) AppHolder.getApplication()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager
        .hideSoftInputFromWindow(focus.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
  }
}
