/*
 * Connects the user-agreement dialog to the bind-phone page. Accepting opens that page from the
 * fragment's activity, and refusing does nothing here.
 */
package com.ixtetia.oolagongyi.order;

import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.login.LoginLauncher;

class FragmentLoginCallback implements UserAgreementHelper.AgreementCallback {
    final MyOrderListFragment fragment;

    FragmentLoginCallback(MyOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAccepted() {
        LoginLauncher.openBindNewPhonePage(fragment.activity, true);
    }

    @Override
    public void onRefused() {
    }
}
