/*
 * Adapts the success path to a ViewConsumer: a loaded Splash is forwarded to
 * LauncherActivity$1.onSplashReady.
 */
package com.ixtetia.oolagongyi.activity;

import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.net.model.Splash;

class LauncherActivity$1$2
  implements ViewConsumer<Splash>
{
  final LauncherActivity$1 this$1;

  LauncherActivity$1$2(LauncherActivity$1 param1)
  {
    this.this$1 = param1;
  }
  
  @Override
  public void accept(Splash paramSplash)
  {
    this.this$1.onSplashReady(paramSplash);
  }
}
