/*
 * Receives the outcome of the splash picture load that LauncherActivity$1$1 starts. Method a,
 * which is given the bitmap, passes the Splash on to the onSplash consumer. Method c calls its
 * superclass and then runs the fallback.
 */
package com.ixtetia.oolagongyi.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.d.a.m;
import com.bumptech.glide.d.b.f;
import com.ixtetia.oolagongyi.net.model.Splash;

class LauncherActivity$1$1$1
  extends m<Bitmap>
{
  final LauncherActivity$1$1 this$2;
  final Splash val$splash;

  LauncherActivity$1$1$1(LauncherActivity$1$1 param1, Splash paramSplash)
  {
    this.this$2 = param1;
    this.val$splash = paramSplash;
  }
  
  @Override
  public void a(@NonNull Bitmap paramBitmap, @Nullable f<? super Bitmap> paramf)
  {
    // The bitmap is not used here; only the Splash captured at construction is handed on.
    this.this$2.val$onSplash.accept(this.val$splash);
  }
  
  @Override
  public void c(@Nullable Drawable paramDrawable)
  {
    super.c(paramDrawable);
    this.this$2.val$fallback.run();
  }
}
