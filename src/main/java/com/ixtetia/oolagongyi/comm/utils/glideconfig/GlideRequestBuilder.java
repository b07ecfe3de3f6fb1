package com.ixtetia.oolagongyi.comm.utils.glideconfig;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Where the app's image loads start: the request manager for a context.
 */
public final class GlideRequestBuilder {

    private GlideRequestBuilder() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
