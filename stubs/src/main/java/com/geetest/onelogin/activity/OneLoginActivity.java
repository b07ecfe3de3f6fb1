// Stand-in for the Geetest OneLogin SDK, not the real SDK: one-tap sign-in is never available, so
// the app falls back to SMS login.
package com.geetest.onelogin.activity;

import android.app.Activity;
import android.os.Bundle;

/** The SDK's sign-in screen; never opened by the stand-in, and closes at once if it is. */
public class OneLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
