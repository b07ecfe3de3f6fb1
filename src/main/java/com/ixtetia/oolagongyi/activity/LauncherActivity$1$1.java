/*
 * Handles the splash API response. A successful result is only one with code 200, a true status
 * and non-null info; it starts a Glide load of the splash picture into LauncherActivity$1$1$1.
 * Every other outcome runs the fallback directly: a different code, a false status, null info, or
 * an error.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;

import com.bumptech.glide.d.g;
import com.bumptech.glide.f;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.net.ApiCallback;
import com.ixtetia.oolagongyi.net.Response;
import com.ixtetia.oolagongyi.net.model.Splash;

import retrofit2.Call;

class LauncherActivity$1$1
  extends ApiCallback<Response<Splash>>
{
  final LauncherActivity$1 this$1;
  final Runnable val$fallback;
  final ViewConsumer val$onSplash;

  LauncherActivity$1$1(LauncherActivity$1 param1, Context paramContext, Runnable paramRunnable, ViewConsumer paramViewConsumer)
  {
    super(paramContext);
    this.this$1 = param1;
    this.val$fallback = paramRunnable;
    this.val$onSplash = paramViewConsumer;
  }
  
  @Override
  public void onSuccess(Call<Response<Splash>> paramCall, retrofit2.Response<Response<Splash>> paramResponse)
  {
    // Both the code and the status must pass, so a 200 with status false still falls through to
    // the fallback.
    if ((paramResponse.body().getCode() == 200) && (paramResponse.body().isStatus()))
    {
      if (paramResponse.body().getInfo() == null)
      {
        this.val$fallback.run();
        return;
      }
      Splash localSplash = paramResponse.body().getInfo();
      // Returns right after starting the load; whether onSplash or the fallback runs is decided
      // later by LauncherActivity$1$1$1.
      f.a(this.this$1.this$0.getContext()).j().b(localSplash.getPicUrl()).a(g.f()).a(g.a(R.mipmap.boot_android)).a(new LauncherActivity$1$1$1(this, localSplash));
      return;
    }
    this.val$fallback.run();
  }
  
  @Override
  public void onError(Call<Response<Splash>> paramCall, retrofit2.Response<Response<Splash>> paramResponse, String paramString)
  {
    this.val$fallback.run();
  }
}
