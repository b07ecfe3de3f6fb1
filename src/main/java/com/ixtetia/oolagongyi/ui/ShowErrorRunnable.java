package com.ixtetia.oolagongyi.ui;

import com.ixtetia.oolagongyi.frame.toast.ToastUtils;

/**
 * Fallback passed to BaseLoadingDialog.consumeBaseActivity; it shows the error message as a short
 * toast.
 */
class ShowErrorRunnable implements Runnable {

    final UnbindCallback callback;
    final String message;

    ShowErrorRunnable(UnbindCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(message);

    }
}
