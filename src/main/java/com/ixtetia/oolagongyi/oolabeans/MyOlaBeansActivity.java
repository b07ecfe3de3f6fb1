package com.ixtetia.oolagongyi.oolabeans;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.R;

import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.base.MvpPresenter;
import com.ixtetia.oolagongyi.comm.utils.WebViewHelper;
import com.ixtetia.oolagongyi.frame.log.LogHelper;
import com.ixtetia.oolagongyi.project.new1.list.WelfareProjectActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * Screen that shows a bundled HTML page in a WebView. The presenter can load further pages through
 * loadUrl.
 */
public class MyOlaBeansActivity extends BaseMvpActivity implements OlaBeansContract.OlaBeansView {

    @BindView(R.id.webView)
    WebView mWebView;

    private OlaBeansPresenter presenter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyOlaBeansActivity.class));
    }

    @OnClick(com.ixtetia.oolagongyi.R.id.tv_support)
    public void onClick(View view) {
        if (view.getId() == com.ixtetia.oolagongyi.R.id.tv_support) {
            WelfareProjectActivity.start(this);
        }
    }

    @Override
    public MvpPresenter createPresenter() {
        presenter = new OlaBeansPresenter();
        return presenter;
    }

    @Override
    public void initView() {
        // The loading indicator stays up until the first onProgress or onError call hides it.
        showLoading();
        WebViewHelper.setupSettings(mWebView);
        WebViewHelper.setupClient(mWebView);
        // The page is read from the app's assets, so the first load needs no network.
        mWebView.loadUrl("file:///android_asset/web/web_my_oola_beans_exp.html");
    }

    private int progress;
    private boolean firstLoad = true;

    @Override
    public void onProgress(int progress) {
        // Any progress report, even 0, hides the loading indicator.
        hideLoading();
        this.progress = progress;
    }

    @Override
    public void onWarn(int http_code, String text) {
    }

    @Override
    protected void onRetry() {
    }

    @Override
    protected void onEmpty() {
    }

    @Override
    public void onError(int http_code, String text) {
        // Errors hide the loader before the error view is shown, so the two never overlap.
        hideLoading();
        LogHelper.log(text);
        showError(4096, text);
    }

    @Override
    public int getLayoutId() {
        return com.ixtetia.oolagongyi.R.layout.activity_my_oola_beans;
    }

    @Override
    public String getPageTitle() {
        return "噢啦豆介绍";
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposable() {
        return getDisposables();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView pauses and resumes together with the activity.
        WebViewHelper.onResume(mWebView);
    }

    @Override
    public void onPause() {
        super.onPause();
        WebViewHelper.onPause(mWebView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is released only after the base class has finished its own teardown.
        WebViewHelper.onDestroy(mWebView);
    }

    @Override
    public void onHide() {
    }
}
