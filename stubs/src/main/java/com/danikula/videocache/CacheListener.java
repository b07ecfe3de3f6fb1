// Replacement for AndroidVideoCache (com.danikula.videocache), written from the app's calls.
package com.danikula.videocache;

import java.io.File;

/** Told how much of a source is in the cache while it is being downloaded. */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
