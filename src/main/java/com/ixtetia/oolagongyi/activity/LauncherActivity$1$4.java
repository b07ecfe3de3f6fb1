/*
 * Callback handed to SplashActivity. When the splash reports it is finished, the
 * IntentLaunchHelper built from the launch intent handles that intent with the context
 * SplashActivity supplies.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;

import com.ixtetia.oolagongyi.core.IntentLaunchHelper;

class LauncherActivity$1$4
  implements SplashActivity.FinishCallback
{
  final LauncherActivity$1 this$1;
  final IntentLaunchHelper val$helper;

  LauncherActivity$1$4(LauncherActivity$1 param1, IntentLaunchHelper paramIntentLaunchHelper)
  {
    this.this$1 = param1;
    this.val$helper = paramIntentLaunchHelper;
  }
  
  @Override
  public void onSplashFinished(Context paramContext)
  {
    this.val$helper.handle(paramContext);
  }
}
