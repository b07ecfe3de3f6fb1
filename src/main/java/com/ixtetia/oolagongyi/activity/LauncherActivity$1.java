/*
 * The runnable that launchNext runs to leave the launcher. run first tries to load a splash, and
 * both the success and the fallback paths end in onSplashReady. That method then picks which
 * activities to start. MainActivity is always started first in the array, so any SplashActivity
 * sits on top of it.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Intent;
import androidx.annotation.NonNull;

import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.core.IntentLaunchHelper;
import com.ixtetia.oolagongyi.core.IntentUriHelper;
import com.ixtetia.oolagongyi.net.ApiClient;
import com.ixtetia.oolagongyi.net.api.SplashApi;
import com.ixtetia.oolagongyi.net.model.Splash;
import com.ixtetia.oolagongyi.util.NetworkUtils;

class LauncherActivity$1
  implements Runnable
{
  final LauncherActivity this$0;

  LauncherActivity$1(LauncherActivity paramLauncherActivity)
  {
    this.this$0 = paramLauncherActivity;
  }
  
  private void loadSplash(@NonNull ViewConsumer<Splash> paramViewConsumer, @NonNull Runnable paramRunnable)
  {
    // When offline, no request is made and the fallback runs at once, so the launch continues
    // without a splash.
    if (NetworkUtils.isConnected(this.this$0.getContext())) {
      ApiClient.create(SplashApi.class).getSplash().enqueue(new LauncherActivity$1$1(this, this.this$0.getContext(), paramRunnable, paramViewConsumer));
    } else {
      paramRunnable.run();
    }
  }
  
  @Override
  public void run()
  {
    loadSplash(new LauncherActivity$1$2(this), new LauncherActivity$1$3(this));
  }
  
  final void onSplashReady(Splash paramSplash)
  {
    // Precedence: a launch-intent helper that can handle the intent, then a data-URI helper, then
    // a plain start with or without a splash.
    if (this.this$0.getIntent() != null)
    {
      IntentLaunchHelper localIntentLaunchHelper = new IntentLaunchHelper(this.this$0.getIntent());
      if (localIntentLaunchHelper.canHandle())
      {
        LauncherActivity$1$4 local4 = new LauncherActivity$1$4(this, localIntentLaunchHelper);
        // In the helper paths paramSplash may be null; SplashActivity is still started, and the
        // helper runs once it finishes.
        this.this$0.startActivities(new Intent[] { new Intent(this.this$0.getContext(), MainActivity.class), SplashActivity.newIntent(this.this$0.getContext(), paramSplash, local4) });
        return;
      }
    }
    IntentUriHelper localIntentUriHelper = new IntentUriHelper(this.this$0.getIntent().getData());
    LauncherActivity$1$5 local5 = new LauncherActivity$1$5(this, localIntentUriHelper);
    if (localIntentUriHelper.canHandle())
    {
      this.this$0.startActivities(new Intent[] { new Intent(this.this$0.getContext(), MainActivity.class), SplashActivity.newIntent(this.this$0.getContext(), paramSplash, local5) });
      return;
    }
    // With no splash and nothing to handle, only MainActivity is started.
    if (paramSplash == null)
    {
      this.this$0.startActivities(new Intent[] { new Intent(this.this$0, MainActivity.class) });
      return;
    }
    // A splash with nothing to handle gets a SplashActivity with no finish callback.
    this.this$0.startActivities(new Intent[] { new Intent(this.this$0, MainActivity.class), SplashActivity.newIntent(this.this$0.getContext(), paramSplash, null) });
  }
}
