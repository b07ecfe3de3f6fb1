/*
 * Subscriber for the unbind request started by UnbindConfirmListener. On success it shows a toast
 * and redraws the owning row as unbound. On error it shows the message through the hosting
 * activity's loading dialog or, as a fallback, a plain toast.
 */
package com.ixtetia.oolagongyi.ui;

import com.ixtetia.oolagongyi.frame.toast.ToastUtils;

import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import io.reactivex.disposables.CompositeDisposable;

class UnbindCallback extends ResultSubscriber<Object> {
    final UnbindConfirmListener confirmListener;

    UnbindCallback(UnbindConfirmListener confirmListener, CompositeDisposable compositeDisposable) {
        super(compositeDisposable);
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onSuccess(Object result) {
        ToastUtils.showShortToast("解绑成功");

        // Keeps the same account type but passes empty content and bind false, so the row switches
        // to its unbound layout.
        confirmListener.owner.updateAccountView(confirmListener.accountType, "", false);
    }

    @Override
    protected void onError(int code, String message) {
        // ShowErrorRunnable is the fallback that shows the message as a short toast.
        BaseLoadingDialog.consumeBaseActivity(confirmListener.owner.getContext(), dialog -> dialog.showToastAndDismiss(message),
                new ShowErrorRunnable(this, message));
    }
}
