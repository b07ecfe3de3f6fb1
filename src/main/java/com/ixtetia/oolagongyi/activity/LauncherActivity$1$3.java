/*
 * Fallback path: continues the launch without a splash by calling onSplashReady with null.
 */
package com.ixtetia.oolagongyi.activity;

class LauncherActivity$1$3
  implements Runnable
{
  final LauncherActivity$1 this$1;

  LauncherActivity$1$3(LauncherActivity$1 param1)
  {
    this.this$1 = param1;
  }
  
  @Override
  public void run()
  {
    this.this$1.onSplashReady(null);
  }
}
