/*
 * Answers the user-agreement dialog for the love-record screen. Accepting opens the bind-new-phone
 * page through the activity's activity field, and refusing does nothing.
 */
package com.ixtetia.oolagongyi.record;

import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.login.LoginLauncher;

class LoveRecordLoginCallback implements UserAgreementHelper.AgreementCallback {

    final LoveRecordListActivity activity;

    LoveRecordLoginCallback(LoveRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccepted() {
        LoginLauncher.openBindNewPhonePage(activity.activity, true);
    }

    @Override
    public void onRefused() {

    }
}
