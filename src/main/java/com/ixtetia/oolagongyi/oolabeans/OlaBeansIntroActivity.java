/*
 * Screen that explains beans by loading a bundled HTML page into a WebView. start shows the
 * agreement dialog first when UserAgreementHelper reports one is needed. The activity acts as the
 * contract's view, taking bean counts, URLs and errors from its presenter, and it forwards pause,
 * resume and destroy to the WebView helpers.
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
import com.ixtetia.oolagongyi.comm.utils.WebUtils2;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.welfare.OlaWelfareActivity;
import com.tencent.smtt.sdk.WebView;

public class OlaBeansIntroActivity extends BaseMvpActivity implements OlaBeansContract.BeansView {
    @BindView(R.id.webView)
    WebView mWebView;
    private int beans;
    private OlaBeansPresenterImpl presenter;

    private boolean autoLoad = true;

    /**
     * Opens the screen without the agreement check; used once the dialog has been accepted.
     */
    static void startFromSelf(Context context) {
        startActivityDirect(context);
    }

    public static void start(final Context context) {
        // With an agreement pending, the screen opens only from onAccepted; a refusal leaves the
        // caller where it was.
        if (UserAgreementHelper.hasInstitution()) {
            UserAgreementHelper.showAgreementDialog(context, new UserAgreementHelper.AgreementCallback() {
                @Override
                public void onAccepted() {
                    startFromSelf(context);
                }

                @Override
                public void onRefused() {

                }
            });
        } else {
            startActivityDirect(context);
        }
    }

    private static void startActivityDirect(Context context) {
        context.startActivity(new Intent(context, OlaBeansIntroActivity.class));
    }

    @Override
    public void initData() {
        // 不响应左滑关闭
        disableDragToClose();
        // The WebView is configured before loadUrl, so the asset page loads with these settings.
        WebUtils2.setupWebSettings(mWebView);
        WebUtils2.setWebLayer(mWebView);
        mWebView.loadUrl("file:///android_asset/web/web_my_oola_beans_exp.html");
    }

    @Override
    public BasePresenter createPresenter() {
        // A typed reference is kept, and the same instance goes to the base class.
        presenter = new OlaBeansPresenterImpl();
        return presenter;
    }

    @Override
    public void setBeans(int beans) {
        // Stops the loading indicator started by showLoading, then stores the count.
        endLoading();
        this.beans = beans;
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getSubscriber() {
        // The presenter's network subscriptions go into this activity's disposables.
        return getDisposables();
    }

    @Override
    public void initPresenterData() {
    }

    @Override
    public void initListener() {

    }

    @OnClick(com.ixtetia.oolagongyi.R.id.tv_support)
    public void onClick(View view) {
        // The handler is wired to tv_support by the binding class, and the id is checked again
        // before opening the welfare screen.
        if (view.getId() == com.ixtetia.oolagongyi.R.id.tv_support) {
            OlaWelfareActivity.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base class has finished its own teardown.
        WebUtils2.destroyWebView(mWebView);
    }


    @Override
    public void onPause() {
        super.onPause();
        WebUtils2.pauseWebView(mWebView);
    }

    @Override
    public void onResume() {
        super.onResume();
        WebUtils2.resumeWebView(mWebView);
    }

    @Override
    public void loadUrl(String params) {
        mWebView.loadUrl(params);
    }

    @Override
    public void onError(int code, String msg) {
        endLoading();
        // The toast appears only for codes that isNotBlocked accepts, while showState is always
        // called with the fixed value 4096 and the message.
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg);
        }
        showState(4096, msg);
    }

    @Override
    protected void onRetry() {

    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void showLoading() {
        // Pairs with endLoading in setBeans and onError.
        beginLoading();
    }

    @Override
    public void showError(int code, String msg) {

    }

    @Override
    public int getLayoutResId() {
        return com.ixtetia.oolagongyi.R.layout.activity_my_oola_beans;
    }

    @Override
    public String getTitleText() {
        return "噢啦豆介绍";
    }
}
