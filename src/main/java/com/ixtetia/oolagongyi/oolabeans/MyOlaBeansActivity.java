/*
 * Shows an introduction page from the app's bundled assets in a web view while asking a presenter
 * for the user's bean count. createPresenter stores the presenter, and initPresenterData then
 * calls loadBeans on it. The result comes back through setBeans or onError, and each of these ends
 * the loading state that initView began. The web view is paused, resumed and destroyed alongside
 * the activity through the WebUtils2 helpers.
 */
package com.ixtetia.oolagongyi.oolabeans;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtetia.oolagongyi.R;

import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.utils.LogUtils;
import com.ixtetia.oolagongyi.comm.utils.WebUtils2;
import com.ixtetia.oolagongyi.project.new1.list.WelfareProjectActivity;
import com.tencent.smtt.sdk.WebView;

public class MyOlaBeansActivity extends BaseMvpActivity implements OlaBeansContract.BeansView {

    @BindView(R.id.webView)
    WebView mWebView;

    private OlaBeansPresenterImpl presenter;

    /**
     * The intent carries no extras, so callers only need a Context to open this screen.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyOlaBeansActivity.class));
    }

    @OnClick(com.ixtetia.oolagongyi.R.id.tv_support)
    public void onClick(View view) {
        // Only the support button is bound to this handler, so the id check ignores any other view
        // passed in.
        if (view.getId() == com.ixtetia.oolagongyi.R.id.tv_support) {
            WelfareProjectActivity.launch(this);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // Kept as a typed field because the base type has no loadBeans; initPresenterData
        // dereferences it, so it must run after this method.
        presenter = new OlaBeansPresenterImpl();
        return presenter;
    }

    @Override
    public void initView() {
        super.initView();
        // The loading indicator stays up until setBeans or onError hides it.
        showLoading();
        WebUtils2.setupWebSettings(mWebView);
        WebUtils2.setWebLayer(mWebView);
        mWebView.loadUrl("file:///android_asset/web/web_my_oola_beans_exp.html");
    }

    private int beans;

    @Override
    public void setBeans(int beans) {
        // Ends the loading that initView started before the count is stored.
        endLoading();
        this.beans = beans;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initPresenterData() {
        presenter.loadBeans();
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onRetry() {
    }

    @Override
    public void showLoading() {
        beginLoading();
    }

    @Override
    public void showError(int code, String msg) {
        // The code argument is not used; every error goes to state 4096 with only the message
        // shown.
        showState(4096, msg);
    }

    @Override
    public void onError(int http_code, String text) {
        endLoading();
        LogUtils.error(text);
        // http_code is not forwarded, so the error state shows only the text after the loading
        // indicator is ended.
        showError(4096, text);
    }

    @Override
    public int getLayoutResId() {
        return com.ixtetia.oolagongyi.R.layout.activity_my_oola_beans;
    }

    @Override
    public String getTitleText() {
        return "噢啦豆介绍";
    }

    @Override
    public void loadUrl(String url) {
        // Replaces whatever page is showing, including the bundled page loaded in initView.
        mWebView.loadUrl(url);
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getSubscriber() {
        // Returns the base class's disposable container, so subscriptions registered through this
        // view share its lifetime.
        return getDisposables();
    }

    @Override
    public void onResume() {
        super.onResume();
        WebUtils2.resumeWebView(mWebView);
    }

    @Override
    public void onPause() {
        super.onPause();
        WebUtils2.pauseWebView(mWebView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is torn down after the base activity's own destroy work has finished.
        WebUtils2.destroyWebView(mWebView);
    }

}
