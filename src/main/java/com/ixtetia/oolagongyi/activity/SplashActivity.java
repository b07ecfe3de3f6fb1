/*
 * Shows a full-screen splash image passed in the intent and counts down its show time. It finishes
 * when the countdown ends, when the skip control is tapped if jumps are allowed, or when the image
 * is tapped and a content URL exists. newIntent stores a callback in a static field, and finish
 * calls it once and clears it, so the caller learns the splash has ended. With no splash data the
 * activity finishes at once. Countdown and progress start only after the image bitmap has loaded.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.d.a.m;
import com.bumptech.glide.d.b.f;
import com.bumptech.glide.d.g;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.net.model.Splash;
import com.ixtetia.oolagongyi.ui.CircleProgressBar;
import com.ixtetia.oolagongyi.ui.SafeClickListener;
import com.ixtetia.oolagongyi.web.WebViewActivity;
import com.youngfeng.snake.Snake;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_SPLASH_DATA = "splash_data";
    private ImageView imageView;
    private TextView countdownText;
    private View jumpLayout;
    ImmersionBar immersionBar;
    private CircleProgressBar progressBar;
    private CountDownTimer countDownTimer;
    private Handler handler;

    private Splash splash;
    private View tipsView;

    public interface FinishCallback {
        void onSplashFinished(Context context);
    }

    /**
     * Static, so it outlives the activity instance; a second newIntent before the first splash
     * finishes replaces it.
     */
    private static FinishCallback finishListener;

    /**
     * The callback is kept in the static field rather than the intent, so the activity must be
     * started with an intent from this method for finish to report back.
     */
    public static Intent newIntent(Context context, @Nullable Splash splash, FinishCallback l) {
        Intent i = new Intent(context, SplashActivity.class);
        i.putExtra(EXTRA_SPLASH_DATA, splash);
        finishListener = l;
        return i;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBar = ImmersionBar.with(this);
        // Hides the system bars before the layout is set.
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();
        // Disables Snake's drag-to-close where it is enabled, so the splash cannot be dragged
        // away.
        if (Snake.dragToCloseEnabled(this)) {
            Snake.enableDragToClose(this, false);
        }
        setContentView(R.layout.activity_splash);
        initViews();
        // Must exist before loadSplash, whose no-data path posts through delayFinish onto this
        // handler.
        handler = new Handler();
        loadSplash();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadSplash() {
        Intent i = getIntent();
        splash = (Splash) i.getSerializableExtra(EXTRA_SPLASH_DATA);
        // No data finishes through the handler with zero delay, so finish runs after onCreate
        // returns rather than inside it.
        if (splash == null) {
            delayFinish(0);
            return;
        }

        // The pic URL goes through the com.bumptech.glide chain with boot_android passed in. All
        // countdown setup is in the Bitmap callback, so nothing is timed until the image arrives.
        com.bumptech.glide.f.a(getContext()).j().b(splash.getPicUrl()).a(g.f())
                .a(g.a(R.mipmap.boot_android)).a(new m<Bitmap>() {
            @Override
            public void a(@NonNull Bitmap resource,
                          @Nullable f<? super Bitmap> transition) {

                imageView.setImageBitmap(resource);
                // jumpSwitch 0 hides the tip and clears the skip listener, so the countdown must
                // run out. Any other value lets the skip control cancel timer and progress and
                // finish.
                if (splash.getJumpSwitch() == 0) {
                    jumpLayout.setOnClickListener(null);
                    tipsView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    jumpLayout.setVisibility(View.VISIBLE);
                } else {
                    jumpLayout.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            super.onSafeClick(v);
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            if (progressBar != null) {
                                progressBar.stopProgress();
                            }
                            finish();
                        }
                    });
                    tipsView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    jumpLayout.setVisibility(View.VISIBLE);
                }

                // showTime is in seconds: it is the progress bar's step count, and times 1000 it
                // is the timer's length, with one tick per second.
                progressBar.setMaxStepNumber(splash.getShowTime());
                countDownTimer = new CountDownTimer(splash.getShowTime() * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Adding 1 after integer division rounds the remaining seconds up: with
                        // showTime 3, 2999 ms shows 3s and 990 ms shows 1s.
                        countdownText.setText(String.format("%ds", millisUntilFinished / 1000 + 1));
                    }

                    @Override
                    public void onFinish() {
                        // Sets the last label to 1s, then finishes through the handler.
                        countdownText.setText("1s");
                        delayFinish(0);
                    }
                }.start();
                progressBar.startProgress(splash.getShowTime(), splash.getShowTime() * 1000);
            }
        });
    }

    /**
     * delay is in seconds. The isFinishing check skips a second finish when the skip or image-tap
     * path has already ended the activity.
     */
    private void delayFinish(int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                finish();
            }
        }, delay * 1000);
    }

    private void initViews() {
        imageView = findViewById(R.id.imageView);
        progressBar = findViewById(R.id.progressBar);
        countdownText = findViewById(R.id.splashTv);
        jumpLayout = findViewById(R.id.jump_layout);
        tipsView = findViewById(R.id.tips);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageView) {
            // Does nothing unless contUrl is non-empty. It then stops the timer and progress so
            // onFinish cannot fire after this screen has moved on.
            if (splash != null && splash.getContUrl() != null && !TextUtils.isEmpty(splash.getContUrl())) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (progressBar != null) {
                    progressBar.stopProgress();
                }
                // startActivities puts the last intent on top, so closing the web page lands on
                // the main screen.
                startActivities(new Intent[]{
                        new Intent(getContext(), MainActivity.class),
                        WebViewActivity.newIntent(this, splash.getContUrl(), R.string.splash_detail, false)});
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating the text after the activity is destroyed by a path
        // that did not cancel the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // ImmersionBar 3.x releases itself when the activity is destroyed.
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        // The skip, timer, image-tap and no-data paths all call finish, so each reaches the
        // callback. Clearing the field makes any later finish call skip it.
        if (finishListener != null) {
            finishListener.onSplashFinished(this);
            finishListener = null;
        }
        super.finish();
    }
}
