/*
 * Main screen that hosts MainWebFragment and takes its start address from a "host" or "url" extra,
 * exposed through getHost and getUrl. Key handling depends on the fragment's state. Away from the
 * main page, keys go to the fragment first. On the main page, Back needs two presses within two
 * seconds to close the whole app through ActivityStack.
 */
package com.ixtetia.oolagongyi;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixtetia.oolagongyi.base.BaseActivity;
import com.ixtetia.oolagongyi.fragment.MainWebFragment;
import com.ixtetia.oolagongyi.comm.utils.ActivityStack;
import com.umeng.analytics.MobclickAgent;

/**
 * 主页面
 */
public class WebMainActivity extends BaseActivity {

    private String host;
    private String url;

    private MainWebFragment mainWebFragment;

    /**
     * Time of the last Back press that showed the exit prompt; since it starts at 0, the first
     * press always shows the prompt.
     */
    private long exitTime = 0;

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
        mainWebFragment = new MainWebFragment();
        ft.add(R.id.container_framelayout, mainWebFragment);
        ft.commit();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Either value may be null, because callers put only one of the two keys.
            host = bundle.getString("host");
            url = bundle.getString("url");
        }
    }

    public String getHost() {
        return host;
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on without checking the request code.
        mainWebFragment.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Away from the main page this applies to every key code, not just Back.
        boolean consumed = true;
        if (mainWebFragment != null) {
            if (mainWebFragment.isOnMainUI()) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    consumed = super.onKeyDown(keyCode, event);
                } else if (System.currentTimeMillis() - exitTime > 2000) {
                    Snackbar sb = Snackbar.make(findViewById(R.id.container_framelayout),
                            getResources().getString(R.string.common_double_exit),
                            Snackbar.LENGTH_SHORT).setAction("Action", null);
                    ((TextView) sb.getView().findViewById(R.id.snackbar_text)).setTextColor(
                            getResources().getColor(R.color.white));
                    sb.show();
                    exitTime = System.currentTimeMillis();
                } else {
                    // Any failure from the analytics call is ignored, so the exit still happens.
                    try {
                        MobclickAgent.onKillProcess(mContext);
                    } catch (Exception e) {

                    }

                    ActivityStack.getInstance().appExit(this);
                }
            } else {
                if (!(consumed = mainWebFragment
                        .onFragmentKeyDown(keyCode, event))) {
                    consumed = super.onKeyDown(keyCode, event);
                }
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    protected void onDestroy() {
        // Only the base class cleanup runs here.
        super.onDestroy();
    }
}
