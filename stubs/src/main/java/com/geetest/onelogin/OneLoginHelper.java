// Stand-in for the Geetest OneLogin SDK, not the real SDK: one-tap sign-in is never available, so
// the app falls back to SMS login.
package com.geetest.onelogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * init and register succeed in nothing: isInitSuccess and isPreGetTokenResultValidate stay false,
 * and a token request answers (on the main thread) status 500 "one-tap sign-in is not available".
 */
public final class OneLoginHelper {
    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    private OneLoginHelper() {
    }

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    public OneLoginHelper init(Context context, String appId) {
        return this;
    }

    public void register(String appId, int timeout) {
    }

    public boolean isInitSuccess() {
        return false;
    }

    public boolean isPreGetTokenResultValidate() {
        return false;
    }

    public void requestToken(AbstractOneLoginListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject result = new JSONObject();
            try {
                result.put("status", 500);
                result.put("msg", "one-tap sign-in is not available");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            listener.onResult(result);
        });
    }

    public void removeOneLoginListener() {
    }

    public void cancel() {
    }
}
