/*
 * Adapts the chat SDK's image-loader interface to Glide: only the asynchronous path does work, and
 * each request's bitmap or failure is passed to the SDK's listener.
 */
package com.ixtetia.oolagongyi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * Loads the customer-service chat's images with Glide.
 */
public class GlideImageLoader implements UnicornImageLoader {

    private final Context context;

    public GlideImageLoader(Context context) {
        // Keeping the application context ties Glide requests to the app's lifecycle, not to an
        // activity that may be destroyed while loading.
        this.context = context.getApplicationContext();
    }

    /**
     * No synchronous load: returning null makes the chat use loadImage.
     */
    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        // A width or height of zero or less asks Glide for the original size in that dimension;
        // e.g. 0 and 0 load the image at its full size.
        int w = width > 0 ? width : Target.SIZE_ORIGINAL;
        int h = height > 0 ? height : Target.SIZE_ORIGINAL;
        Glide.with(context).asBitmap().load(uri).into(new CustomTarget<Bitmap>(w, h) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onLoadComplete(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    // The failure goes out without a cause, since Glide hands this callback only
                    // an error drawable.
                    listener.onLoadFailed(null);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
