/*
 * Timed splash screen for a Splash object passed in the intent. initData shows the image, a
 * progress ring and a countdown of showTime seconds, and the countdown's onFinish opens the main
 * screen with the forwarded PushBean. jumpSwitch decides whether the skip button and the back key
 * work. Tapping the image goes either to the main screen with a PushBean built from the splash, or
 * to the splash's URL in an external viewer or the in-app WebView. A missing splash sends the user
 * straight to main.
 */
package com.ixtetia.oolagongyi.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.beans.PushBean;
import com.ixtetia.oolagongyi.comm.beans.Splash;
import com.ixtetia.oolagongyi.comm.callback.CountdownCallback;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.networks.TokenManager;
import com.ixtetia.oolagongyi.ui.CircleProgressBar;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.web.WebViewActivity;

/**
 * 启动页面
 */
public class SplashActivity extends BaseMvpActivity implements CountdownCallback {
    /**
     * Intent extra key for the serialized Splash.
     */
    public static final String SPLASH_DATA_KEY = "splash_data";

    @BindView(R.id.imageView)
    ImageView mImageView;
    @BindView(R.id.progressBar)
    CircleProgressBar mProgressBar;
    @BindView(R.id.jump_layout)
    LinearLayout mLayoutJump;
    @BindView(R.id.splashTv)
    TextView mTvSplash;
    @BindView(R.id.tips)
    TextView mTips;

    private Splash splash;
    /**
     * -1 means the image has not been tapped; the first tap stores the time, and every later tap
     * returns early.
     */
    private long lastClickTime = -1;
    private ImmersionBar immersionBar;

    public static void start(Context context, PushBean pushBean, Splash splash) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(LauncherActivity.PUSH_EXTRAS_KEY, pushBean);
        intent.putExtra(SPLASH_DATA_KEY, splash);
        context.startActivity(intent);
    }

    public static void start(Context context, Splash splash) {
        start(context, null, splash);
    }

    /**
     * Requires a non-null splash and bound views. jumpSwitch 0 removes the skip listener and hides
     * the tip; any other value enables skip. For showTime 3, the ring gets 3 steps over 3000 ms
     * and the countdown is started with 4.
     */
    private void ensureBlockDialog() {

        ImageLoader.loadImageResized(mImageView, splash.getPicUrl(),
                R.drawable.main_bitmap_splash_bg);

        mProgressBar.setVisibility(View.VISIBLE);
        mLayoutJump.setVisibility(View.VISIBLE);

        if (splash.getJumpSwitch() == 0) {
            mLayoutJump.setOnClickListener(null);
            mTips.setVisibility(View.GONE);
        } else {
            mLayoutJump.setOnClickListener((v) -> {
                // The button is disabled first so a second tap cannot start main again, and
                // pending requests are disposed before navigating.
                mLayoutJump.setEnabled(false);
                disposeRequests();
                goToMain();
            });
            mTips.setVisibility(View.VISIBLE);
        }
        mProgressBar.setMaxStepNumber(splash.getShowTime());
        mProgressBar.startProgress(splash.getShowTime(), splash.getShowTime() * 1000);

        RxUtils.startCountdown(splash.getShowTime() + 1, this, getDisposables());
    }

    /**
     * Shared exit for skip, back, countdown end and a missing splash. The ring is reset before
     * finishing.
     */
    private void goToMain() {
        MainNewActivity.startWithPush(this, (PushBean) getIntent().getSerializableExtra(LauncherActivity.PUSH_EXTRAS_KEY));
        if (mProgressBar != null) {
            mProgressBar.reset();
        }
        finish();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initPresenterData() {
        hideTitleBar();
    }

    @Override
    protected void initData() {
        // The splash arrives by serialization; when it is absent, no UI is set up and the activity
        // leaves immediately.
        splash = (Splash) getIntent().getSerializableExtra(SPLASH_DATA_KEY);
        if (splash != null) {
            ensureBlockDialog();
        } else {
            goToMain();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onRetry() {

    }

    @Override
    public void onBackPressed() {
        // With skip disabled, back is ignored so the full showTime plays; otherwise back acts like
        // skip.
        if (splash != null && splash.getJumpSwitch() == 0) {
            return;
        }
        goToMain();
    }

    @OnClick({R.id.imageView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView:
                if (lastClickTime != -1) {
                    return;
                }

                if (splash == null) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (splash.getType() != 4) {
                    PushBean pushBean = new PushBean();
                    pushBean.setAction(splash.getType() + 100);
                    pushBean.setValue(String.valueOf(splash.getObjectId()));
                    pushBean.setCustomUrl(splash.getContUrl());
                    if (!TextUtils.isEmpty(splash.getChannelCode())) {
                        pushBean.setChannelCode(splash.getChannelCode());
                    }
                    MainNewActivity.startWithPush(this, pushBean);
                    disposeRequests();
                    finish();
                } else if (!TextUtils.isEmpty(splash.getContUrl())) {
                    // URLs containing "goOut" open in an external viewer, with the token and token
                    // time appended when a logged-in user has stored auth. Other cases append null
                    // and 0.
                    if (splash.getContUrl().contains("goOut")) {
                        if(!UserAgreementHelper.isAgreementPending()) {
                            if (UserHelper.isLoggedIn()) {
                                //在链接中附加登录用户的 token
                                if(TokenManager.loadAuthUser() != null) {
                                    openUrl(this, UrlBuilder.appendAuthToken(splash.getContUrl(),TokenManager.loadAuthUser().getToken(),TokenManager.loadAuthUser().getTokenTime()));
                                }else{
                                    openUrl(this, UrlBuilder.appendAuthToken(splash.getContUrl(),null,0));
                                }
                            } else {
                                openUrl(this, UrlBuilder.appendAuthToken(splash.getContUrl(),null,0));
                            }
                            disposeRequests();
                            finish();
                        }
                    } else {
                        if(!UserAgreementHelper.isAgreementPending()) {
                            // Other URLs open in the in-app WebView, which also receives the
                            // launch push, and a banner click event is logged.
                            startActivity(WebViewActivity.createPushIntent(this, splash.getContUrl(), R.string.splash_detail, false, (PushBean) getIntent().getSerializableExtra(LauncherActivity.PUSH_EXTRAS_KEY)));
                            EventTracker.trackEventWithAttrs(activity, "page_underbar_0", "click", "open_banner");
                            disposeRequests();
                            finish();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is hidden before super.onCreate.
        immersionBar = ImmersionBar.with(this);
        immersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        super.onCreate(savedInstanceState);
        disableDragToClose();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field can already be null if the view binding has been cleared.
        if (mProgressBar != null) {
            mProgressBar.reset();
        }
    }

    /**
     * Opens the URL with an implicit ACTION_VIEW intent, so the system picks the handling app.
     */
    private static void openUrl(final Context ctx, final String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        ctx.startActivity(intent);
    }

    @Override
    public void onFinish() {
        // Countdown completion shows "0s", then leaves for main.
        if (this.mTvSplash != null) {
            this.mTvSplash.setText("0s");
        }
        goToMain();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The tick value is shown as a seconds label next to the progress ring.
        if (this.mTvSplash != null) {
            this.mTvSplash.setText(millisUntilFinished + "s");
        }
    }
}
