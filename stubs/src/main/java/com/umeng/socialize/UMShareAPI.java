// Stand-in for the Umeng share SDK (com.umeng.socialize), not the real SDK: no share platform is
// installed or reachable, so every share ends in onError.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** No share was started, so no activity result belongs to one. */
public final class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
