/*
 * Static helpers that start asynchronous Glide image loads into ImageViews, view backgrounds or
 * callbacks, plus two RxJava flows that resolve images to their Glide cache files. Each view-based
 * method checks the view for null, takes its Context for the request and wraps the synchronous
 * setup in a catch-all, so setup failures are only printed. Load outcomes arrive later through
 * Glide target or listener callbacks. The two Rx methods block on a download future on an io
 * thread, deliver results on the main thread, and add their subscription to the caller's
 * CompositeDisposable so it can be cancelled. No state is shared between calls; the cacheImages
 * observer keeps only a counter for its own call.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.ixtetia.oolagongyi.comm.AppConstants;
import com.ixtetia.oolagongyi.comm.callback.DimensionCallback;
import com.ixtetia.oolagongyi.comm.callback.InputCallback;
import com.ixtetia.oolagongyi.comm.callback.PageCallback;
import com.ixtetia.oolagongyi.comm.callback.ToggleCallback;
import com.ixtetia.oolagongyi.comm.utils.glideconfig.GlideRequestBuilder;
import com.ixtetia.oolagongyi.comm.utils.glideconfig.ProgressInterceptor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 加载图片所用相关工具类
 */

public class ImageLoader {

    /**
     * 统一图片属性
     */
    private static DrawableTransitionOptions glideOptions() {
        // Builds a fresh cross-fade transition for each request. With cross-fade enabled, the
        // placeholder fades out while the loaded image fades in, instead of staying drawn beneath
        // it. Only the Drawable loads use it; the asBitmap loads into custom targets have no
        // transition.
        return DrawableTransitionOptions.with((TransitionFactory<Drawable>) new DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
                .build());
    }

    /**
     * 加载图片，指定宽高
     *
     * @param imageView
     * @param path
     * @param placeHolder
     * @param w
     * @param h
     */
    public static void loadImage(ImageView imageView, String path, int placeHolder, int w, int h) {
        // A null view makes the call a silent no-op: no request is started and nothing is
        // reported.
        if (imageView != null) {
            // The catch-all covers only building and starting the request. Decode or network
            // failures happen later and show the error drawable instead of reaching this catch.
            try {
                Context context = imageView.getContext();
                // override decodes to w by h pixels, and centerCrop scales to fill that box and
                // crops the overflow. For example, a 1000×500 source with w=h=200 is scaled to
                // 400×200, and its middle 200×200 is kept.
                GlideRequestBuilder.with(context)
                        .load(path)
                        .centerCrop()
                        .placeholder(placeHolder)
                        .error(placeHolder)
                        .override(w, h)
                        .transition(glideOptions())
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载图片
     *
     * @param imageView
     * @param path
     * @param placeHolder
     */
    public static void loadImage(ImageView imageView, String path, int placeHolder) {
        if (imageView != null) {
            try {
                Context context = imageView.getContext();
                // Unlike the sized overload, this request sets no error drawable and no fixed
                // size.
                GlideRequestBuilder.with(context)
                        .load(path)
                        .centerCrop()
                        .placeholder(placeHolder)
                        .transition(glideOptions())
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载图片
     *
     * @param imageView
     * @param path
     * @param placeHolder
     */
    public static void loadImageResized(ImageView imageView, String path, int placeHolder) {
        if (imageView != null) {
            try {
                Context context = imageView.getContext();
                // No centerCrop is requested here, unlike loadImage, and an error drawable is
                // added; otherwise the chain is the same.
                GlideRequestBuilder.with(context)
                        .load(path)
                        .placeholder(placeHolder)
                        .error(placeHolder)
                        .transition(glideOptions())
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载本地文件图片
     *
     * @param imageView
     * @param path
     * @param placeHolder
     */
    public static void loadFileImage(ImageView imageView, String path, int placeHolder) {
        if (imageView != null) {
            try {
                // new File(null) throws NullPointerException, which the catch-all swallows, so a
                // null path loads nothing and leaves the view as it was.
                File file = new File(path);
                Context context = imageView.getContext();
                GlideRequestBuilder.with(context)
                        .load(file)
                        .centerCrop()
                        .placeholder(placeHolder)
                        .error(placeHolder)
                        .transition(glideOptions())
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载本地文件图片，指定宽高
     *
     * @param imageView
     * @param path
     * @param placeHolder
     * @param w
     * @param h
     */
    public static void loadFileImage(ImageView imageView, String path, int placeHolder, int w, int h) {
        if (imageView != null) {
            try {
                File file = new File(path);
                Context context = imageView.getContext();
                GlideRequestBuilder.with(context)
                        .load(file)
                        .centerCrop()
                        .placeholder(placeHolder)
                        .error(placeHolder)
                        .override(w, h)
                        .transition(glideOptions())
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载资源图片
     *
     * @param imageView
     * @param resId
     * @param placeHolder
     */
    public static void loadResource(ImageView imageView, int resId, int placeHolder) {
        // The resource id goes through the same request chain as a path, so it also gets the
        // placeholder, error drawable, centerCrop and cross-fade.
        if (imageView != null) {
            try {
                Context context = imageView.getContext();
                GlideRequestBuilder.with(context)
                        .load(resId)
                        .centerCrop()
                        .placeholder(placeHolder)
                        .error(placeHolder)
                        .transition(glideOptions())
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载资源图片，指定宽高
     *
     * @param imageView
     * @param resId
     * @param placeHolder
     */
    public static void loadResource(ImageView imageView, int resId, int placeHolder, int w, int h) {
        if (imageView != null) {
            try {
                Context context = imageView.getContext();
                GlideRequestBuilder.with(context)
                        .load(resId)
                        .centerCrop()
                        .placeholder(placeHolder)
                        .error(placeHolder)
                        .override(w, h)
                        .transition(glideOptions())
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载资源图片
     *
     * @param imageView
     * @param resId
     * @param placeHolder
     */
    public static void loadResourceImage(ImageView imageView, int resId, int placeHolder) {
        if (imageView != null) {
            try {
                Context context = imageView.getContext();
                // fitCenter scales the image to lie wholly inside the target and keeps its aspect
                // ratio, so nothing is cropped. The other resource loaders use centerCrop, which
                // fills and crops.
                GlideRequestBuilder.with(context)
                        .load(resId)
                        .fitCenter()
                        .placeholder(placeHolder)
                        .error(placeHolder)
                        .transition(glideOptions())
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 以Bitmap方式加载图片
     *
     * @param imageView
     * @param path
     * @param placeHolder
     */
    public static void loadBitmap(final ImageView imageView, String path, int placeHolder) {
        if (imageView != null) {
            try {
                Context context = imageView.getContext();
                // The bitmap goes to a custom target instead of straight into the view, so the
                // callbacks below fill the view by hand. A SimpleTarget built without a size asks
                // for the original image size, so the bitmap is not scaled down to the view.
                GlideRequestBuilder.with(context)
                        .asBitmap()
                        .load(path)
                        .placeholder(placeHolder)
                        .error(placeHolder)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // errorDrawable is the drawable built from the error resource set
                                // above; when it is null, the view keeps whatever it showed
                                // before.
                                if (errorDrawable != null) {
                                    // getCurrent() gives the drawable a state-based drawable is
                                    // currently showing; a plain drawable returns itself.
                                    imageView.setImageDrawable(errorDrawable.getCurrent());
                                }
                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                                // The target has to show the placeholder itself, because Glide
                                // only hands it over through this callback.
                                if (placeholder != null) {
                                    imageView.setImageDrawable(placeholder.getCurrent());
                                }
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // A null bitmap is ignored, so the placeholder stays in the view.
                                if (resource != null) {
                                    imageView.setImageBitmap(resource);
                                }
                            }
                        });

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 以Bitmap方式加载图片，指定宽高
     *
     * @param imageView
     * @param path
     * @param placeHolder
     * @param w
     * @param h
     */
    public static void loadBitmapSized(final ImageView imageView, String path, final int placeHolder, int w, int h) {
        if (imageView != null) {
            try {
                final Context context = imageView.getContext();
                // Same flow as loadBitmap, but centerCrop with override(w, h) bounds the decoded
                // bitmap. For example, w=300 and h=200 on a 1200×1200 source scales it to 300×300
                // and keeps the middle 300×200 band.
                GlideRequestBuilder.with(context)
                        .asBitmap()
                        .load(path)
                        .centerCrop()
                        .placeholder(placeHolder)
                        .error(placeHolder)
                        .override(w, h)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                if (errorDrawable != null) {
                                    imageView.setImageDrawable(errorDrawable.getCurrent());
                                }
                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                                if (placeholder != null) {
                                    imageView.setImageDrawable(placeholder.getCurrent());
                                }
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (resource != null) {
                                    imageView.setImageBitmap(resource);
                                }
                            }
                        });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 以Bitmap方式加载图片
     *
     * @param imageView
     * @param path
     * @param placeHolder
     */
    public static void loadBitmapTarget(final ImageView imageView, String path, int placeHolder) {
        if (imageView != null) {
            try {
                Context context = imageView.getContext();
                // Same flow as loadBitmap, with centerCrop added to the request.
                GlideRequestBuilder.with(context)
                        .asBitmap()
                        .load(path)
                        .centerCrop()
                        .placeholder(placeHolder)
                        .error(placeHolder)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                if (errorDrawable != null) {
                                    imageView.setImageDrawable(errorDrawable.getCurrent());
                                }
                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                                if (placeholder != null) {
                                    imageView.setImageDrawable(placeholder.getCurrent());
                                }
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (resource != null) {
                                    imageView.setImageBitmap(resource);
                                }
                            }
                        });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载图片并控制进度条显示
     *
     * @param imageView
     * @param path
     * @param placeHolder
     * @param progressBar
     */
    public static void loadWithProgress(final ImageView imageView, String path, final int placeHolder, final ProgressBar progressBar, final ToggleCallback callback) {
        if (imageView != null) {
            try {
                Context context = imageView.getContext();
                // No placeholder or error drawable is set on the request, so the callbacks below
                // manage both views directly. On start the placeholder resource is shown, on
                // success the bitmap is swapped in, and on failure the view switches to the
                // progress bar.
                GlideRequestBuilder.with(context)
                        .asBitmap()
                        .load(path)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // On failure the image view is removed from layout (GONE), and the
                                // progress bar, if given, is shown in its place.
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.VISIBLE);
                                }
                                imageView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                imageView.setVisibility(View.VISIBLE);
                                // A bitmap at least twice the screen height switches the view to
                                // CENTER_CROP and reports true. On a screen 1920 pixels high, a
                                // bitmap 3840 pixels tall does this; one 3839 pixels tall doesn't
                                // and keeps the view's current scale type.
                                int screenHeight = ScreenUtils.getScreenHeight();
                                if (resource.getHeight() >= screenHeight * 2) {
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    if (callback != null) {
                                        callback.onToggle(true);
                                    }
                                }
                                // The bitmap is set whatever its height, after any scale-type
                                // change.
                                imageView.setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                // Each load first reports false and shows the placeholder, so a
                                // true reported on success applies only to the bitmap that
                                // follows.
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageResource(placeHolder);
                                if (callback != null) {
                                    callback.onToggle(false);
                                }
                            }
                        });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载图片，按指定宽度等比计算高度并回调尺寸
     *
     * @param imageView
     * @param path
     * @param placeHolder
     */
    public static void loadBitmapScaled(final ImageView imageView, final int width, String path, final int placeHolder, final DimensionCallback callback) {
        if (imageView != null) {
            try {
                Context context = imageView.getContext();
                // The bitmap arrives at its original size. The view is then resized to the given
                // width, with a height that keeps the bitmap's aspect ratio.
                GlideRequestBuilder.with(context)
                        .asBitmap()
                        .load(path)
                        .centerCrop()
                        .placeholder(placeHolder)
                        .error(placeHolder)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                if (errorDrawable != null) {
                                    imageView.setImageDrawable(errorDrawable.getCurrent());
                                }
                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                                if (placeholder != null) {
                                    imageView.setImageDrawable(placeholder.getCurrent());
                                }
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (resource != null) {
                                    // Height = width × bitmap height / bitmap width, computed in
                                    // float and truncated by the int cast. For example, width 540
                                    // with a 1080×720 bitmap gives 360, and width 500 with a
                                    // 1000×333 bitmap gives 166.5, truncated to 166.
                                    int scaledHeight = (int) (width * 1.0f * resource.getHeight() * 1.0f / resource.getWidth());
                                    // The layout params are changed in place, so getLayoutParams()
                                    // must be non-null when the bitmap arrives.
                                    imageView.getLayoutParams().width = width;
                                    imageView.getLayoutParams().height = scaledHeight;
                                    imageView.setImageBitmap(resource);
                                    if (callback != null) {
                                        // The callback gets the same width and computed height
                                        // that were applied to the view.
                                        callback.onSizeChanged(width, scaledHeight);
                                    }
                                }
                            }
                        });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 加载图片并回调加载进度
     */
    public static void loadWithCallback(final ImageView imageView, final String path, final int placeHolder, final PageCallback callback) {
        if (imageView != null) {
            try {
                // The progress listener is registered under the path before the request starts and
                // removed in both outcomes below, so it lasts only for this load.
                ProgressInterceptor.addListener(path, progress -> {
                    // callback is checked on every progress update, so it may be null.
                    if (callback != null) {
                        callback.onProgress(progress);
                    }
                });
                Context context = imageView.getContext();
                GlideRequestBuilder.with(context)
                        .load(path)
                        .centerCrop()
                        .placeholder(placeHolder)
                        .error(placeHolder)
                        .transition(glideOptions())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                ProgressInterceptor.removeListener(path);
                                if (callback != null) {
                                    callback.onLoadEnd();
                                }
                                // Returning false lets Glide go on and show the error drawable
                                // (here the placeholder) in the view.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                ProgressInterceptor.removeListener(path);
                                if (callback != null) {
                                    // A successful load calls onLoadStart, and a failed one calls
                                    // onLoadEnd; both calls come after the progress listener is
                                    // removed.
                                    callback.onLoadStart();
                                }
                                // Returning false lets Glide put the drawable into the view with
                                // the cross-fade.
                                return false;
                            }
                        })
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sets the bitmap as the view's background rather than its content, so it is stretched to the
     * view's bounds. callback.onFinish runs after both success and failure and is called without a
     * null check, so a callback is required.
     */
    public static void loadBackground(final Context context, final ImageView imageView, String path, final ImageLoadCallback callback) {
        if (imageView != null) {
            try {
                GlideRequestBuilder.with(imageView.getContext())
                        .asBitmap()
                        .load(path)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                callback.onFinish();
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (resource != null) {
                                    // Wrapping the bitmap with the given Context's Resources gives
                                    // the drawable that context's display density.
                                    BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), resource);
                                    imageView.setBackground(bitmapDrawable);
                                }
                                callback.onFinish();
                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                            }
                        });

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows the bitmap at its original size with no placeholder and calls onFinish on both success
     * and failure. onStart is never called here, and the callback must be non-null.
     */
    public static void loadBitmapCallback(final ImageView imageView, String path, final ImageLoadCallback callback) {
        if (imageView != null) {
            try {
                GlideRequestBuilder.with(imageView.getContext())
                        .asBitmap()
                        .load(path)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                callback.onFinish();
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (resource != null) {
                                    imageView.setImageBitmap(resource);
                                }
                                callback.onFinish();
                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                            }
                        });

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like loadBitmapCallback, but with a placeholder and error resource on the request. This
     * target ignores both drawables, so the view keeps its earlier image until the bitmap arrives.
     */
    public static void loadBitmapCallbackSized(final ImageView imageView, String path, final int placeholder, final ImageLoadCallback callback) {
        if (imageView != null) {
            try {
                GlideRequestBuilder.with(imageView.getContext())
                        .asBitmap()
                        .load(path)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                callback.onFinish();
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (resource != null) {
                                    imageView.setImageBitmap(resource);
                                }
                                callback.onFinish();
                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                            }
                        });

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The view only supplies the Context: the bitmap is handed to callback.onLoaded and never set
     * on the view, and a failure calls onFailed. Both calls are unchecked, so callback must be
     * non-null. A null bitmap reaches neither method.
     */
    public static void loadBitmapListener(final ImageView imageView, String path, final int placeholder, final BitmapLoadCallback callback) {
        if (imageView != null) {
            try {
                GlideRequestBuilder.with(imageView.getContext())
                        .asBitmap()
                        .load(path)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                callback.onFailed();
                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (resource != null) {
                                    callback.onLoaded(resource);
                                }
                            }
                        });

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 获取图片的缓存文件路径
     */
    public static void fetchImagePath(final Context context, final String path, final InputCallback callback, final CompositeDisposable disposable) {
        // Everything inside subscribe runs on an io thread because of subscribeOn below, which the
        // blocking future.get() requires. Any other exception thrown here is passed to onError by
        // Observable.create.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Integer.MIN_VALUE for both sizes is Glide's original-size value, so the source
                // is downloaded unscaled and the future yields the cached File.
                Future future = GlideRequestBuilder.with(context)
                        .load(path)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                try {
                    // get() blocks until the download ends; a failed download surfaces as
                    // ExecutionException.
                    String pathCache = ((File) future.get()).getAbsolutePath();
                    // Emission is skipped once the subscriber has disposed, so a result arriving
                    // after the composite is cleared is dropped. Only onNext is sent on success;
                    // onComplete is never emitted.
                    if (!emitter.isDisposed()) {
                        emitter.onNext(pathCache);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the Disposable to the caller's composite lets the caller cancel
                        // the work. With a null composite, the subscription cannot be cancelled
                        // from outside.
                        if (disposable != null) {
                            disposable.addAll(d);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (callback != null) {
                            // Delivered on the main thread through observeOn, so the callback may
                            // touch views; s is the absolute path of the cached file.
                            callback.submit(s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // Every failure, interruption included, is reported only as reset(),
                            // without the cause.
                            callback.reset();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 将图片复制到保存目录，全部处理完后回调
     */
    public static void cacheImages(final Context context, List<String> paths, final InputCallback callback, final CompositeDisposable disposable) {
        // The expected count is fixed up front. A null list throws NullPointerException here
        // straight to the caller, since this method has no catch. An empty list produces no
        // onNext, so callback is never called.
        final int launchSize = paths.size();
        // fromArray wraps the whole list as one item. flatMap turns it into a stream of its paths,
        // which the inner map processes one after another on an io thread.
        Observable.fromArray(paths)
                .flatMap(new Function<List<String>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(@NonNull List<String> strings) {
                        return Observable.fromIterable(strings)
                                .map(new Function<String, String>() {
                                    @Override
                                    public String apply(@NonNull String path) throws ExecutionException, InterruptedException, IOException {
                                        // Downloads at original size and blocks for the cached
                                        // File, as fetchImagePath does. Any exception thrown in
                                        // this map ends the stream with onError.
                                        Future future = GlideRequestBuilder.with(context)
                                                .load(path)
                                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);

                                        String pathCache = ((File) future.get()).getAbsolutePath();
                                        File file = new File(pathCache);
                                        // The mkdirs result isn't checked. If the directory can't
                                        // be created, createTempFile throws IOException and the
                                        // stream errors.
                                        File dir = new File(AppConstants.SAVE_IMAGE_DIR);
                                        // Each copy gets a file of its own, even when several are
                                        // made within one millisecond.
                                        dir.mkdirs();
                                        File targetFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".jpg", dir);
                                        // A copy reported as failed becomes an IOException, which
                                        // stops the remaining paths and leads to reset().
                                        if (!FileUtils.copyFile(file, targetFile)) {
                                            throw new IOException();
                                        }
                                        FileUtils.broadcastMediaScan(targetFile);
                                        // The Glide cache path is passed on, not the saved copy's
                                        // path; the observer below only logs and counts it.
                                        return pathCache;
                                    }
                                })
                                .subscribeOn(Schedulers.io());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    // Counts delivered paths for this call only. onNext and onError run one at a
                    // time on the main thread, so no locking is needed.
                    private int count = 0;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (disposable != null) {
                            disposable.addAll(d);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        LogUtils.infoTagged("view glide file path = ", s);
                        count++;
                        // The callback fires once every path has been copied. With 3 paths, the
                        // third onNext makes count equal launchSize, resets it to 0 and submits
                        // the fixed string "path" rather than a file path.
                        if (count == launchSize) {
                            count = 0;
                            if (callback != null) {
                                callback.submit("path");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The first failing path ends the stream, so later paths are not copied,
                        // while copies already made stay in the save directory.
                        count = 0;
                        if (callback != null) {
                            callback.reset();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
