/*
 * Handles the unbind confirmation dialog for one row: the left button does nothing, and the right
 * button sends the unbind request for accountType.
 */
package com.ixtetia.oolagongyi.ui;

import android.view.View;

import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog;

class UnbindConfirmListener implements CommonDialog.ButtonClickListener {

    final ItemActivityBindAccountView owner;
    final String accountType;

    UnbindConfirmListener(ItemActivityBindAccountView owner, String accountType) {
        this.owner = owner;
        this.accountType = accountType;
    }

    @Override
    public void onLeftClick(View v) {

    }

    @Override
    public void onRightClick(View v) {
        // owner.compositeDisposable is read at click time, so it must already be set on the row
        // when the user confirms.
        new UserRepository().unbindProvider(accountType).subscribe(new UnbindCallback(this, owner.compositeDisposable));
    }
}
