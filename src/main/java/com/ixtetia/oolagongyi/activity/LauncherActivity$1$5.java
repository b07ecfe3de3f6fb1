/*
 * Same role as LauncherActivity$1$4, but the helper wraps the launch intent's data URI. It runs
 * with the context given when the splash finishes.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;

import com.ixtetia.oolagongyi.core.IntentUriHelper;

class LauncherActivity$1$5
  implements SplashActivity.FinishCallback
{
  final LauncherActivity$1 this$1;
  final IntentUriHelper val$helper;

  LauncherActivity$1$5(LauncherActivity$1 param1, IntentUriHelper paramIntentUriHelper)
  {
    this.this$1 = param1;
    this.val$helper = paramIntentUriHelper;
  }
  
  @Override
  public void onSplashFinished(Context paramContext)
  {
    this.val$helper.handle(paramContext);
  }
}
