/*
 * Once the user accepts the agreement dialog, it opens the main screen if they are already logged
 * in and the login screen if not, using the adapter's context. Refusing the dialog does nothing.
 */
package com.ixtetia.oolagongyi.main.newMine.adapter;

import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.main.MainNewActivity;

class LoginRedirectCallback implements UserAgreementHelper.AgreementCallback {

  final MineIndexAdapter adapter;

  LoginRedirectCallback(MineIndexAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onAccepted() {
    if (UserHelper.isLoggedIn()) {
      MainNewActivity.startDefault(adapter.context);
    } else {
      LoginLauncher.startLogin(adapter.context);
    }
  }

  @Override
  public void onRefused() {

  }
}
