/*
 * Passes the result of the user agreement dialog on to the activity: acceptance opens its share
 * dialog and refusal does nothing.
 */
package com.ixtetia.oolagongyi.supportsuccess;

import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;

class LoginShareCallback implements UserAgreementHelper.AgreementCallback {

    final SupportSuccessActivity activity;

    LoginShareCallback(SupportSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccepted() {
        activity.showShareDialog();
    }

    @Override
    public void onRefused() {

    }
}
