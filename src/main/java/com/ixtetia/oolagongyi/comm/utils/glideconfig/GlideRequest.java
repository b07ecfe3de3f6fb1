package com.ixtetia.oolagongyi.comm.utils.glideconfig;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/** Request builder whose chained calls keep returning {@link GlideRequest}. */
@SuppressWarnings("unused")
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * This creates a fresh builder tied to a Glide instance and a request manager. GlideRequests.as
   * builds its requests through this constructor.
   */
  GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
               @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> N() {
    // The cast is valid only while the superclass call returns this builder or an object of the
    // same runtime class. Anything else fails here with a ClassCastException. The same holds for
    // every cast below.
    return (GlideRequest<TranscodeType>) super.N();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> O() {
    return (GlideRequest<TranscodeType>) super.O();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> P() {
    return (GlideRequest<TranscodeType>) super.P();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> Q() {
    return (GlideRequest<TranscodeType>) super.Q();
  }

  @CheckResult
  @NonNull
  @Override
  protected GlideRequest<File> R() {
    // The File request starts from a copy of this builder's state. RequestBuilder.A0 is then
    // applied to that new request, not to this builder.
    return new GlideRequest<>(File.class, this).apply(RequestBuilder.A0);
  }

  @SuppressWarnings("ConstantConditions")
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> g() {
    return (GlideRequest<TranscodeType>) super.g();
  }

  @SuppressWarnings("ConstantConditions")
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> h() {
    return (GlideRequest<TranscodeType>) super.h();
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> e(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.e(resourceId);
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> f(@IntRange(from = 0) int timeout) {
    return (GlideRequest<TranscodeType>) super.f(timeout);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> clone() {
    // This relies on the inherited clone keeping the runtime class, as Object.clone does.
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> e() {
    return (GlideRequest<TranscodeType>) super.e();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> f() {
    return (GlideRequest<TranscodeType>) super.f();
  }


  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> c(boolean flag) {
    return (GlideRequest<TranscodeType>) super.c(flag);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> d(boolean flag) {
    return (GlideRequest<TranscodeType>) super.d(flag);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> c(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.c(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> d(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.d(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> c(@DrawableRes int id) {
    return (GlideRequest<TranscodeType>) super.c(id);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> d(int id) {
    return (GlideRequest<TranscodeType>) super.d(id);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> c() {
    return (GlideRequest<TranscodeType>) super.c();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> d() {
    return (GlideRequest<TranscodeType>) super.d();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> b(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.b(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> b(@DrawableRes int resId) {
    return (GlideRequest<TranscodeType>) super.b(resId);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> b(boolean flag) {
    return (GlideRequest<TranscodeType>) super.b(flag);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> b() {
    return (GlideRequest<TranscodeType>) super.b();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> b(@NonNull Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.b(transformation);
  }

  /**
   * Generic varargs of Transformation<Bitmap> create an unchecked array, which is why the warning
   * is suppressed.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  @CheckResult
  @Deprecated
  @Override
  public GlideRequest<TranscodeType> b(@NonNull Transformation<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.b(transformations);
  }

  @NonNull
  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> b(@NonNull Class<Y> resourceClass,
                                           @NonNull Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.b(resourceClass, transformation);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> b(@Nullable RequestListener<TranscodeType> requestListener) {
    return (GlideRequest<TranscodeType>) super.b(requestListener);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> b(@Nullable RequestBuilder<TranscodeType> request) {
    return (GlideRequest<TranscodeType>) super.b(request);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> b(float multiplier) {
    return (GlideRequest<TranscodeType>) super.b(multiplier);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> a(
      @FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.a(sizeMultiplier);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> a(boolean flag) {
    return (GlideRequest<TranscodeType>) super.a(flag);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
    return (GlideRequest<TranscodeType>) super.theme(theme);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> override(int width, int height) {
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
    return (GlideRequest<TranscodeType>) super.signature(signature);
  }

  @NonNull
  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> decode(@NonNull Class<?> type) {
    return (GlideRequest<TranscodeType>) super.decode(type);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
    return (GlideRequest<TranscodeType>) super.encodeFormat(format);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> a(@IntRange(from = 0, to = 100) int quality) {
    return (GlideRequest<TranscodeType>) super.a(quality);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros) {
    return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> format(@NonNull DecodeFormat decodeFormat) {
    return (GlideRequest<TranscodeType>) super.format(decodeFormat);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  /**
   * This overload also takes generic varargs, so the unchecked warning is suppressed here too.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> a(@NonNull Transformation<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.a(transformations);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> a(@NonNull Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.a(transformation);
  }

  @NonNull
  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> a(@NonNull Class<Y> resourceClass,
                                           @NonNull Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.a(resourceClass, transformation);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> toApply) {
    return (GlideRequest<TranscodeType>) super.apply(toApply);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transition(
      @NonNull TransitionOptions<?, ? super TranscodeType> options) {
    return (GlideRequest<TranscodeType>) super.transition(options);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> a(@Nullable RequestListener<TranscodeType> requestListener) {
    return (GlideRequest<TranscodeType>) super.a(requestListener);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> a(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
    return (GlideRequest<TranscodeType>) super.a(thumbnailRequest);
  }

  @SafeVarargs
  @CheckResult
  @NonNull
  @Override
  public final GlideRequest<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType>... thumbnailRequests) {
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequests);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Object model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }


  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
    return (GlideRequest<TranscodeType>) super.load(bitmap);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> a(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.a(drawable);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
    return (GlideRequest<TranscodeType>) super.load(uri);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable File file) {
    return (GlideRequest<TranscodeType>) super.load(file);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(
          @DrawableRes @Nullable @RawRes Integer resourceId) {
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  @Deprecated
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable URL url) {
    return (GlideRequest<TranscodeType>) super.load(url);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }
}
