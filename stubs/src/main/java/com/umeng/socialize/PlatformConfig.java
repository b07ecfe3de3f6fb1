// Stand-in for the Umeng share SDK (com.umeng.socialize), not the real SDK: no share platform is
// installed or reachable, so every share ends in onError.
package com.umeng.socialize;

/** Platform keys and file providers; with no platform to share to they are not needed. */
public final class PlatformConfig {
    private PlatformConfig() {
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
    }

    public static void setSinaFileProvider(String authority) {
    }

    public static void setQQZone(String id, String key) {
    }

    public static void setQQFileProvider(String authority) {
    }
}
