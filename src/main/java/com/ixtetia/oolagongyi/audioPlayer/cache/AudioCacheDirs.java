package com.ixtetia.oolagongyi.audioPlayer.cache;

import android.content.Context;

import java.io.File;

/**
 * Where the proxy cache server keeps downloaded audio.
 */
public class AudioCacheDirs {

    /**
     * The "audio-cache" folder in the app's external cache dir, or in its internal cache dir when
     * no external storage is available.
     */
    public static File getCacheDirectory(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "audio-cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
