// Stand-in for the Geetest OneLogin SDK, not the real SDK: one-tap sign-in is never available, so
// the app falls back to SMS login.
package com.geetest.onelogin.listener;

import org.json.JSONObject;

/** The answer to a token request: a JSON object with "status" (200 = success) and "msg". */
public abstract class AbstractOneLoginListener {
    public abstract void onResult(JSONObject jsonObject);
}
