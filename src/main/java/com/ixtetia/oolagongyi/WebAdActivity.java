/*
 * Full-page ad screen that hosts AdWebFragment and exposes the "url" extra through getUrl. Results
 * and key presses are passed on to the fragment. When it finishes, control returns to
 * SplashActivity, which started it for a result and enters the app from its onActivityResult.
 */
package com.ixtetia.oolagongyi;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.ixtetia.oolagongyi.base.BaseActivity;
import com.ixtetia.oolagongyi.fragment.AdWebFragment;

/**
 * 广告页面
 * */
public class WebAdActivity extends BaseActivity {

    private String url;

    private AdWebFragment adWebFragment;

    @Override
    protected boolean getIsFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_main;
    }

    @Override
    protected void setupViews() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        adWebFragment = new AdWebFragment();
        ft.add(R.id.container_framelayout, adWebFragment);
        ft.commit();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // url stays null when the extra is absent or the intent has no extras.
            url = bundle.getString("url");
        }
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes on to the fragment regardless of request code; the fragment exists
        // because setupViews created it.
        adWebFragment.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page once the web view has no history. Otherwise the
        // fragment gets the key first, then the default handling.
        boolean consumed = true;
        if (adWebFragment != null) {
            // Finishing still returns true, so the default Back handling does not also run.
            if (keyCode == KeyEvent.KEYCODE_BACK && !adWebFragment.canGoBack()) {
                finish();
            } else {
                if (!(consumed = adWebFragment
                        .onFragmentKeyDown(keyCode, event))) {
                    consumed = super.onKeyDown(keyCode, event);
                }
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }
}
