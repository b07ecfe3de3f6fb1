/*
 * Splash screen that asks the presenter for an ad, then either shows the ad with a countdown or
 * waits a fixed time before opening WebMainActivity. The presenter's callbacks post Messages to a
 * Handler, so parsing and view work run on the thread that created the activity; an ad that parses
 * with info goes to showAd, and anything else goes to enterApp. Entry happens through doEnter,
 * which is triggered by the delayed r_enter_app, by the skip label, or by the return from
 * WebAdActivity. Each early path first removes the pending runnable, and onDestroy stops both the
 * timer and any pending entry.
 */
package com.ixtetia.oolagongyi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.base.BaseActivity;
import com.ixtetia.oolagongyi.bean.AdBean;
import com.ixtetia.oolagongyi.ui.BasePresenter;
import com.ixtetia.oolagongyi.ui.main.MainContract;
import com.ixtetia.oolagongyi.ui.main.MainModel;
import com.ixtetia.oolagongyi.ui.main.MainPresenter;
import com.ixtetia.oolagongyi.utils.GImageLoader;
import com.ixtetia.oolagongyi.utils.GsonTools;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页Activity
 */
public class SplashActivity extends BaseActivity implements MainContract.View {


    private final int WHAT_GET_AD_SUCCESS = 0;
    private final int WHAT_GET_AD_FAIL = 1;

    private ImageView iv_ad;
    private TextView tv_ad_skip;

    private Message msg;
    /**
     * Created without a Looper, so messages run on the thread that built the activity; returning
     * true marks each message as handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_GET_AD_SUCCESS:
                    String m = (String) msg.obj;
                    // A string that fails to parse, or that lacks info, falls back to the plain
                    // timed entry.
                    AdBean mAdBean = GsonTools.changeGsonToBean(m, AdBean.class);
                    if (mAdBean != null && mAdBean.info != null) {
                        showAd(mAdBean.info);
                    } else {
                        enterApp();
                    }
                    break;
                case WHAT_GET_AD_FAIL:
                    enterApp();
                    break;
            }

            return true;
        }
    });
    private GImageLoader imageLoader;

    //启动页持续时间 -- 2秒
    private long SPLISH_DISPLAY_LENGTH = 2000;

    private MainContract.Presenter mPresenter;

    @Override
    protected boolean getIsFullScreen() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }


    @Override
    protected void setupViews() {
        iv_ad = (ImageView) findViewById(R.id.iv_ad);
        tv_ad_skip = (TextView) findViewById(R.id.tv_ad_skip);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        // the presenter registers itself through setPresenter
        new MainPresenter(this, new MainModel());
        imageLoader = new GImageLoader();
        // mPresenter is set only when the MainPresenter constructor calls setPresenter, so that
        // construction must come first or this call would hit null.
        this.mPresenter.getAd(this);
    }

    @Override
    public void setPresenter(BasePresenter basePresenter) {
        this.mPresenter = (MainContract.Presenter) basePresenter;
    }

    @Override
    public void getAdSuccess(String result) {
        msg = new Message();
        msg.what = WHAT_GET_AD_SUCCESS;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    @Override
    public void getAdFail(String m) {
        msg = new Message();
        msg.what = WHAT_GET_AD_FAIL;
        msg.obj = m;
        handler.sendMessage(msg);
    }

    private void enterApp() {
        // With no ad shown, the wait is the default 2000 ms.
        handler.postDelayed(r_enter_app, SPLISH_DISPLAY_LENGTH);
    }

    private String ad_url;
    private boolean ad_jump = false;
    private int ad_time = 5;

    private Runnable r_enter_app = () -> doEnter();
    private Timer timer = new Timer();
    /**
     * Runs once a second after showAd schedules it. Each tick moves to the UI thread, shows
     * ad_time, then lowers it, stopping at 0. With a showTime of 3, the label reads 3, 2, 1, 0, 0…
     * while entry fires after 3000 ms.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> {
                SpannableStringBuilder style;
                if (ad_jump) {
                    String strTime = String.format(getString(R.string.skip), ad_time);

                    style = new SpannableStringBuilder(strTime);
                    // In the skippable format the first two characters are white and the rest are
                    // highlighted; the indices assume the formatted text has at least two
                    // characters.
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBA17")), 2, strTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else {
                    String strTime = String.format(getString(R.string.ad_count), ad_time);

                    style = new SpannableStringBuilder(strTime);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBA17")), 0, strTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                tv_ad_skip.setText(style);
                if (ad_time > 0) {
                    ad_time -= 1;
                }
            });
        }
    };

    private void showAd(AdBean.AdInfo adInfo) {

        if (!TextUtils.isEmpty(adInfo.contUrl)) {
            ad_url = adInfo.contUrl;
            // Clicking the ad cancels the timed entry and opens WebAdActivity for a result; entry
            // then happens in onActivityResult.
            iv_ad.setOnClickListener(v -> {
                //开始处理点击
                handler.removeCallbacks(r_enter_app);
                Bundle bundle = new Bundle();
                bundle.putString("url", ad_url);
                startActivityForResult(WebAdActivity.class, bundle,
                        REQUEST_CODE_AD);
            });
        }
        tv_ad_skip.setVisibility(View.VISIBLE);
        if (adInfo.jumpSwitch == 1) {
            ad_jump = true;
            tv_ad_skip.setOnClickListener(v -> {
                //开始跳过
                handler.removeCallbacks(r_enter_app);
                doEnter();
            });
        } else {
            ad_jump = false;
            // An empty listener makes clicks on the label do nothing when skipping is off.
            tv_ad_skip.setOnClickListener(v -> {
            });
        }

        // A showTime of zero or less falls back to 5 seconds, keeping the countdown and the entry
        // delay in step.
        if (adInfo.showTime > 0) {
            ad_time = adInfo.showTime;
            SPLISH_DISPLAY_LENGTH = adInfo.showTime * 1000;
        } else {
            ad_time = 5;
            SPLISH_DISPLAY_LENGTH = 5000;
        }
        // Scheduling starts at once, so the first tick shows the full ad_time before it is
        // lowered.
        timer.schedule(timerTask, 0, 1000);

        iv_ad.setVisibility(View.VISIBLE);
        imageLoader.displayImage(adInfo.picUrl, iv_ad, -1);
        // The entry delay matches the countdown length set above.
        handler.postDelayed(r_enter_app, SPLISH_DISPLAY_LENGTH);
    }

    private void doEnter() {
        Bundle bundle = new Bundle();
        bundle.putString("host", "https://www.company.example");
        startActivity(WebMainActivity.class, bundle);
    }

    private final int REQUEST_CODE_AD = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any result code from the ad page leads straight into the app.
            case REQUEST_CODE_AD:
                //暂时不管返回啥
                doEnter();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and removing r_enter_app keeps neither of them acting on the
        // activity after it is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacks(r_enter_app);
    }
}
