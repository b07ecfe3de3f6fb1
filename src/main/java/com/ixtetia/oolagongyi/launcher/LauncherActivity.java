/*
 * Startup gate that decides whether the user must see the user-agreement dialog and then routes to
 * the guide, splash or main screen. initData asks the presenter for the institution record, and
 * onInstitutionLoaded compares its content with the content last agreed to in SharedPrefs. On a
 * match, a missing record, a null content or a load error, enterApp runs straight away. Otherwise
 * the agreement dialog chain runs first and ends in enterApp, or finish if closed. enterApp
 * refreshes the token and requests splash data, and the reply opens the next screen. The PushBean
 * extra from the launching intent is forwarded to whichever screen comes next.
 */
package com.ixtetia.oolagongyi.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.core.view.ViewCompat;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.GuideActivity;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution;
import com.ixtetia.oolagongyi.comm.beans.PushBean;
import com.ixtetia.oolagongyi.comm.beans.Splash;
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment;
import com.ixtetia.oolagongyi.comm.utils.SharedPrefs;
import com.ixtetia.oolagongyi.dialogs.UserAgreementDialogFragment;
import com.ixtetia.oolagongyi.dialogs.UserAgreementDialogFragmentThree;
import com.ixtetia.oolagongyi.dialogs.UserAgreementDialogFragmentTwo;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.networks.TokenManager;
import com.ixtetia.oolagongyi.upload.EventTracker;

import java.util.HashMap;

/**
 * 启动控制
 */
public class LauncherActivity extends BaseMvpActivity<LauncherPresenterImpl> implements LauncherContract.LauncherView {
    /**
     * Intent extra key for the PushBean; SplashActivity reads the same key so the push survives
     * both hops.
     */
    public static final String PUSH_EXTRAS_KEY = "PUSH_EXTRAS";
    /**
     * SharedPrefs key holding the agreement content the user last agreed to, compared by string
     * equality with freshly loaded content.
     */
    public static final String AGREE_VERSION_CODE_KEY = "AGREE_VERSION_CODE";

    /**
     * Set only on the path that shows the agreement, so the secondary dialogs can reopen the main
     * one with the same record.
     */
    private IndexInstitution institution;
    private UserAgreementDialogFragment agreementDialog;
    private UserAgreementDialogFragmentTwo agreementDialogTwo;
    private UserAgreementDialogFragmentThree agreementDialogThree;
    /**
     * Content of the most recent institution, which may be null; it is written to prefs only when
     * the user taps agree.
     */
    private String agreeVersionContent;
    private ImmersionBar immersionBar;

    /**
     * On API 21 and above, installs a decor-view insets listener that lets the framework apply
     * insets as usual but then passes on a zero top inset.
     */
    private void ensureBlockDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setOnApplyWindowInsetsListener((view, insets) -> {
                WindowInsets applied = view.onApplyWindowInsets(insets);
                // 顶部 inset 置为 0，左、右、底部保持不变
                return applied.replaceSystemWindowInsets(
                        applied.getSystemWindowInsetLeft(),
                        0,
                        applied.getSystemWindowInsetRight(),
                        applied.getSystemWindowInsetBottom());
            });
            // Forces a fresh insets dispatch so the new listener takes effect now, not only on the
            // next layout change.
            ViewCompat.requestApplyInsets(decorView);
        }
    }

    /**
     * Route used when there is no splash to show: guide if it has never been shown, otherwise
     * main. finish removes the launcher from the back stack.
     */
    private void goToNextScreen() {
        if (!GuideActivity.isShowed()) {
            GuideActivity.start(this, (PushBean) getIntent().getSerializableExtra(PUSH_EXTRAS_KEY), null);
        } else {
            MainNewActivity.startWithPush(this, (PushBean) getIntent().getSerializableExtra(PUSH_EXTRAS_KEY));
        }
        finish();
    }

    private void subscribeConfig() {
        // The refresh is tied to this activity's disposables, so it is cancelled with the
        // activity.
        TokenManager.refreshTokenIfExpired(getDisposables());
    }

    /**
     * Reuses one dialog instance across calls. "Look again" reopens the main agreement with the
     * stored institution, while close finishes the launcher without entering the app.
     */
    private void showUserAgreementThree(){
        if (agreementDialogThree == null) {
            agreementDialogThree = BaseNewDialogFragment.createFragment(UserAgreementDialogFragmentThree.class);
        }
        agreementDialogThree.showSafely(this, "UserAgreementDialogFragmentThree");

        agreementDialogThree.setOnUserAgreementThreeListener(new UserAgreementDialogFragmentThree.UserAgreementThreeListener() {
            @Override
            public void onLookAgain(View v) {
                showUserAgreement(institution);
            }

            @Override
            public void onClose(View view) {
                finish();
            }
        });
    }

    /**
     * Second-step dialog shown after a decline on the main agreement. Its listener is set after
     * showSafely; the callbacks fire only on user clicks, so this order still works.
     */
    private void showUserAgreementTwo() {
        if (agreementDialogTwo == null) {
            agreementDialogTwo = BaseNewDialogFragment.createFragment(UserAgreementDialogFragmentTwo.class);
        }
        agreementDialogTwo.showSafely(this, "UserAgreementDialogFragmentTwo");

        agreementDialogTwo.setOnUserAgreementTwoListener(new UserAgreementDialogFragmentTwo.UserAgreementListener() {
            @Override
            public void onLookAgreementClick(View v) {
                showUserAgreement(institution);
            }

            @Override
            public void onDisagreeClick(View view) {
                // Enters the app despite the decline and leaves the institution saved in
                // UserAgreementHelper; the agree path saves null there instead.
                enterApp();
                UserAgreementHelper.saveInstitution(institution);
            }
        });
    }

    /**
     * The token refresh and the splash request are both started here; the splash result comes back
     * through onSplashLoaded or onSplashError.
     */
    private void enterApp() {
        subscribeConfig();
        getPresenter().loadSplash();
    }

    /**
     * Logged on every onCreate, including when the activity is recreated.
     */
    private void trackAppOpen() {
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("pageType", "open_app");
        attrs.put("action", "pagevisit");
        EventTracker.onEvent(this, attrs);
    }

    @Override
    public void onSplashError(int errorCode, String msg) {
        // A splash failure only skips the splash; the user still moves on.
        goToNextScreen();
    }

    @Override
    public void initPresenterData() {
        hideTitleBar();
    }

    @Override
    public void onInstitutionError(int errorCode, String msg) {
        // A failed institution fetch never blocks startup; the agreement step is skipped for this
        // launch.
        enterApp();
    }

    @Override
    protected void initData() {
        // Entry point of the launch flow; everything after this is driven by presenter callbacks.
        getPresenter().loadInstitution();
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onRetry() {

    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_new_launcher;
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getSubscriber() {
        return getDisposables();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is hidden before super.onCreate, and the insets listener is installed
        // after it.
        disableDragToClose();
        immersionBar = ImmersionBar.with(this);
        immersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        super.onCreate(savedInstanceState);
        ensureBlockDialog();

        trackAppOpen();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Suppresses the transition animation whenever the launcher is paused, such as when it
        // hands off to the next screen.
        overridePendingTransition(0, 0);
    }

    /**
     * Clears the stored agreed content before showing the dialog. If the app dies mid-dialog, the
     * stored null fails to match the content, so the next launch shows it again. The institution
     * is saved to UserAgreementHelper while the dialog is open, and agree replaces it with null.
     */
    private void showUserAgreement(IndexInstitution data) {
        if (agreementDialog == null) {
            agreementDialog = BaseNewDialogFragment.createFragment(UserAgreementDialogFragment.class);
        }
        agreementDialog.showAgreement(this, data);
        SharedPrefs.getInstance().putString(AGREE_VERSION_CODE_KEY, null);
        UserAgreementHelper.saveInstitution(data);
        agreementDialog.setOnUserAgreementListener(new UserAgreementDialogFragment.UserAgreementListener() {
            @Override
            public void onAgree(View v) {
                // Recording the content means the next launch with identical content goes straight
                // to enterApp.
                SharedPrefs.getInstance().putString(AGREE_VERSION_CODE_KEY, agreeVersionContent);
                UserAgreementHelper.saveInstitution(null);
                enterApp();
            }

            @Override
            public void onDisagree(View v) {
                showUserAgreementTwo();
            }
        });
    }

    @Override
    public LauncherPresenterImpl createPresenter() {
        return new LauncherPresenterImpl();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a Context that is not an Activity.
     */
    public static void start(Context context, PushBean pushBean) {
        Intent intent = new Intent(context, LauncherActivity.class);
        intent.putExtra(PUSH_EXTRAS_KEY, pushBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A first-run user sees the guide, which also receives the splash; otherwise SplashActivity
     * shows it.
     */
    private void openSplash(Splash result) {
        if (!GuideActivity.isShowed()) {
            GuideActivity.start(this, (PushBean) getIntent().getSerializableExtra(PUSH_EXTRAS_KEY), result);
        } else {
            SplashActivity.start(this, (PushBean) getIntent().getSerializableExtra(PUSH_EXTRAS_KEY), result);
        }
        finish();
    }

    @Override
    public void onSplashLoaded(Splash result) {
        if (result != null) {
            //展示启动页
            openSplash(result);
        } else {
            goToNextScreen();
        }
    }

    @Override
    public void onInstitutionLoaded(IndexInstitution institution) {
        if (institution == null) {
            enterApp();
            return;
        }
        String content = institution.getContent();

        // Assigned before the null check, so a later agree could store null.
        this.agreeVersionContent = content;

        if (content == null) {
            enterApp();
            return;
        }

        final String showedHashCode = SharedPrefs.getInstance().getString(AGREE_VERSION_CODE_KEY, null);
        if (TextUtils.equals(showedHashCode, content)) {
            enterApp();
            return;
        }
        // Kept only when the dialog will be shown, for the callbacks that reopen it.
        this.institution = institution;
        showUserAgreement(institution);
    }
}
