// Stand-in for the JPush / JCore push SDK, not the real SDK: there is no push server, so nothing is
// registered or delivered (no registration id, no messages, no alias or tag results).
package cn.jiguang.api.utils;

import android.content.Context;

/** Whether the user allowed data collection; with nothing collected there is nothing to change. */
public final class JCollectionAuth {
    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean isAuth) {
    }
}
