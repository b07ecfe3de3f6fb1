/*
 * Debug launcher screen that builds a start address from user input or from fixed choices and
 * opens WebMainActivity with it. Each button passes either a "host" extra (a base address) or a
 * "url" extra (a full address), the two keys WebMainActivity.initData reads. Input is trimmed
 * first, and empty input starts nothing.
 */
package com.ixtetia.oolagongyi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetia.oolagongyi.base.BaseActivity;
import com.ixtetia.oolagongyi.comm.utils.ActivityStack;

public class MainActivity extends BaseActivity {

    private EditText ipTxt;
    private EditText httpTxt;
    private EditText httpsTxt;

    private TextView mTitleTextView;

    @Override
    protected boolean getIsFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setupViews() {
        // The title view is looked up inside the toolbar view rather than across the whole layout.
        mTitleTextView = (TextView) findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
        ipTxt = (EditText) findViewById(R.id.ip);
        httpTxt = (EditText) findViewById(R.id.url_http);
        httpsTxt = (EditText) findViewById(R.id.url_https);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        // Uses mTitleTextView, so setupViews must have run before this.
        mTitleTextView.setText(R.string.app_name);
    }

    public void openIpLink(View view) {
        String ip = ipTxt.getText().toString().trim();
        if (!TextUtils.isEmpty(ip)) {
            Bundle bundle = new Bundle();
            // The typed text becomes the last part of a fixed local address and port; it is not
            // checked to be a number, so "25" and "abc" both pass.
            bundle.putString("host", String.format("http://192.168.1.%s:8886", ip));
            startActivity(WebMainActivity.class, bundle);
        }
    }

    public void openTestLink(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("host", "http://web-m.tunnel.company.example");
        startActivity(WebMainActivity.class, bundle);
    }

    public void openOnlineLink(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("host", "https://www.company.example");
        startActivity(WebMainActivity.class, bundle);
    }

    public void openHttpLink(View view) {
        String url = httpTxt.getText().toString().trim();
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://")) {
                url = "http://" + url;
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            startActivity(WebMainActivity.class, bundle);
        }

    }

    /**
     * Works like openHttpLink but with the secure scheme; the two fields are read separately.
     */
    public void openHttpsLink(View view) {
        String url = httpsTxt.getText().toString().trim();
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("https://")) {
                url = "https://" + url;
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            startActivity(WebMainActivity.class, bundle);
        }
    }

    /**
     * Back leaves the whole app through ActivityStack instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().appExit(this);
    }
}
