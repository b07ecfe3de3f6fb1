/*
 * Shows a phone-number screen for logging in, binding a phone or changing the bound phone. The
 * static starters build an Intent carrying a scenario string, optional channel, city, referrer and
 * current-phone extras, and a boolean flag. onCreate binds the views, sets up the UI for the
 * scenario, and wires the phone input so that a valid number enables the submit button. Submitting
 * sends an SMS code through SmsApi and opens GetCodeActivity with the same extras. The screen
 * closes itself on CloseOtherLoginEvent, on AccountChangedEvent, or on the next resume after
 * LoginSuccessEvent, and it clears SessionStore on the way out whenever UserSession has a pending
 * clear.
 */
package com.ixtetia.oolagongyi.activity;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.SmsApi;
import com.ixtetia.oolagongyi.config.AppUrls;
import com.ixtetia.oolagongyi.comm.events.CloseOtherLoginEvent;
import com.ixtetia.oolagongyi.comm.dialogs.TipDialog;
import com.ixtetia.oolagongyi.comm.networks.UserSession;
import com.ixtetia.oolagongyi.comm.utils.ColorTextUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.AppContext;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.event.LoginSuccessEvent;
import com.ixtetia.oolagongyi.event.AccountChangedEvent;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventBus;
import com.ixtetia.oolagongyi.core.ActivityEventTracker;
import com.ixtetia.oolagongyi.networks.ApiObserver;
import com.ixtetia.oolagongyi.networks.SessionStore;
import com.ixtetia.oolagongyi.ui.InputPhoneView;
import com.ixtetia.oolagongyi.ui.BaseClickListener;
import com.ixtetia.oolagongyi.util.StringUtils;
import com.ixtetia.oolagongyi.web.WebViewActivity;
import com.ixtetia.oolagongyi.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录输入手机号界面
 */
public class LoginActivity extends BaseActivity implements ColorTextUtils.OnSpanClickListener {

    /**
     * Public key for the referrer id; launchLoginIntent only writes it when the id is non-empty.
     */
    public static final String REFERRER_ID_EXTRA = "referrerId";
    private static final String SCENARIO_EXTRA = "scenario";
    private static final String CURRENT_PHONE_EXTRA = "currentPhone";
    private static final String CHANNEL_CODE_EXTRA = "channelCode";
    private static final String CITY_CODE_EXTRA = "cityCode";
    /**
     * Despite its name, this key holds a boolean. initListeners reads it, and sendCode's success
     * handler uses it to choose between GetCodeActivity.startForWeixin and GetCodeActivity.start.
     */
    private static final String WEIXIN_LOGIN_CODE_EXTRA = "weixinLoginCode";
    public static final String FROM_TASK_CENTER_EXTRA = "TAG_FROM_TASK_CENTER";
    /**
     * Static, so it is shared by every instance: onCreate and onResume set it to true and onPause
     * sets it to false, so it reflects whichever instance changed state last.
     */
    public static boolean isInForeground;
    private View loginLayout;
    private View weChatLoginButton;
    private View agreementButton;
    private TitleBar titleBar;
    private InputPhoneView phoneInput;
    private Button submitButton;
    private TextView subTitleView;
    private TextView loginTipView;
    private TextView loginTip2View;
    private TextView privacyProtocolView;
    private String phone;
    /**
     * Created on the first bind failure that shows the dialog, then reused for later failures.
     */
    private TipDialog bindPhoneDialog;
    /**
     * Starts true. initListeners sets it false when the intent flag is true, a successful code
     * send sets it true again under the same flag, and onActivityResult can set it false.
     */
    private boolean needWeixinLogin = true;

    /**
     * 普通登录
     *
     * @param context
     */
    public static void startLogin(Context context) {
        // Delegates to the task-center variant, so these intents always carry
        // FROM_TASK_CENTER_EXTRA = true.
        startLoginFromTaskCenter(context);
    }

    /**
     * 普通登录, 做任务时使用的登录
     *
     * @param context
     */
    private static void startLoginFromTaskCenter(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity;
        // startLoginInNewTask covers other contexts.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(SCENARIO_EXTRA, "login");
        intent.putExtra(WEIXIN_LOGIN_CODE_EXTRA, false);
        intent.putExtra(FROM_TASK_CENTER_EXTRA, true);
        context.startActivity(intent);
    }

    /**
     * 登录 在多任务栈模式下使用
     *
     * @param context
     */
    public static void startLoginInNewTask(Context context) {
        startLoginInNewTaskFromTaskCenter(context);
    }

    /**
     * 登录 在多任务栈模式下使用
     *
     * @param context
     */
    private static void startLoginInNewTaskFromTaskCenter(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(SCENARIO_EXTRA, "login");
        intent.putExtra(WEIXIN_LOGIN_CODE_EXTRA, false);
        intent.putExtra(FROM_TASK_CENTER_EXTRA, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 登录
     */
    public static void startLoginFromAppContext() {
        // Starts from the application context, which needs FLAG_ACTIVITY_NEW_TASK; unlike the
        // starters above, it does not set the task-center extra.
        Intent intent = new Intent(AppContext.getContext(), LoginActivity.class);
        intent.putExtra(SCENARIO_EXTRA, "login");
        intent.putExtra(WEIXIN_LOGIN_CODE_EXTRA, false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * @param context
     * @param channelCode 服务点编码
     * @param cityCode    城市code
     */
    public static void startLoginWithChannelAndCity(Context context, @NonNull String channelCode, @Nullable String cityCode) {
        startLoginWithExtras(context, "login", null, channelCode, cityCode, null, false);
    }

    /**
     * @param context
     * @param channelCode 服务点编码
     * @param referrerId
     */
    public static void startLoginWithChannelAndReferrer(Context context, @NonNull String channelCode, @Nullable String referrerId) {
        startLoginWithExtras(context, "login", null, channelCode, null, referrerId, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageResume();
        isInForeground = true;
        // Runs after the foreground flag is set, and only when a callback is registered.
        if (resumeCallback != null) {
            resumeCallback.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPagePause();
        isInForeground = false;
    }

    /**
     * 关闭其他登录界面, 打开自己
     *
     * @param context
     */
    public static void postCloseOthersAndStartLogin(Context context) {
        // The event is posted before the new activity exists, so only LoginActivity instances that
        // are already running can receive it and finish; the new one is then started.
        org.greenrobot.eventbus.EventBus.getDefault().post(new CloseOtherLoginEvent());
        startLoginWithExtras(context, "login", null, null, null, null, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseOtherLoginActivityEvent(CloseOtherLoginEvent event) {
        finish();
    }

    /**
     * 绑定手机
     *
     * @param context
     * @param channelCode 服务点编码
     */
    public static void startBindPhoneWithChannel(Context context, String channelCode) {
        // This is the only starter here that passes true for the flag.
        startLoginWithExtras(context, "bind", null, channelCode, null, null, true);
    }

    /**
     * 绑定手机
     *
     * @param context
     */
    public static void startBindPhone(Context context) {
        startLoginWithExtras(context, "bind", null, null, null, null, false);
    }

    /**
     * 更换手机
     *
     * @param context
     */
    public static void startChangePhone(Context context, String currentPhone) {
        startLoginWithExtras(context, "userChangePhone", currentPhone, null, null, null, false);
    }

    private static void startLoginWithExtras(Context context, @NonNull String scenario, String currentPhone,
                                             @Nullable String channelCode, @Nullable String cityCode,
                                             @Nullable String referrerId, boolean needWeixinLogin) {
        launchLoginIntent(context, scenario, currentPhone, channelCode, cityCode, referrerId, needWeixinLogin);
    }

    /**
     * Null or empty optional strings are left out of the Intent. Later hasExtra checks then fail
     * and null is forwarded instead; for example, cityCode "" produces no city extra, and
     * GetCodeActivity receives null for it.
     */
    private static void launchLoginIntent(Context context, @NonNull String scenario, String currentPhone,
                                          @Nullable String channelCode, @Nullable String cityCode,
                                          @Nullable String referrerId, boolean needWeixinLogin) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(SCENARIO_EXTRA, scenario);
        if (!StringUtils.isEmpty(currentPhone)) {
            intent.putExtra(CURRENT_PHONE_EXTRA, currentPhone);
        }
        if (!StringUtils.isEmpty(channelCode)) {
            intent.putExtra(CHANNEL_CODE_EXTRA, channelCode);
        }
        if (!StringUtils.isEmpty(cityCode)) {
            intent.putExtra(CITY_CODE_EXTRA, cityCode);
        }
        if (!StringUtils.isEmpty(referrerId)) {
            intent.putExtra(REFERRER_ID_EXTRA, referrerId);
        }
        // The flag is always written, so getBooleanExtra reads the caller's value rather than its
        // default.
        intent.putExtra(WEIXIN_LOGIN_CODE_EXTRA, needWeixinLogin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        isInForeground = true;
        bindViews();
        initListeners();
        setupPrivacyText();

        // Lifecycle-scoped subscription: any account change closes this screen unless it is
        // already finishing.
        EventBus.register(getLifecycle(), AccountChangedEvent.class, new EventBus.EventCallback() {
            @Override
            protected void onEvent(EventBus.Event event) {
                onCall((AccountChangedEvent) event);
            }

            protected void onCall(AccountChangedEvent event) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });
    }

    private void bindViews() {
        privacyProtocolView = (TextView) findViewById(R.id.tv_protocol_privacy);
        agreementButton = findViewById(R.id.bt_agreement);
        loginTip2View = (TextView) findViewById(R.id.tv_loginTip2);
        loginTipView = (TextView) findViewById(R.id.tv_loginTip);
        titleBar = (TitleBar) findViewById(R.id.tv_titleBar);
        titleBar.setTitle(R.string.login_subTitle1);
        phoneInput = (InputPhoneView) findViewById(R.id.v_input);
        submitButton = (Button) findViewById(R.id.bt_button);
        loginLayout = findViewById(R.id.v_login_layout);
        subTitleView = (TextView) findViewById(R.id.tv_subTitle);
        weChatLoginButton = findViewById(R.id.bt_weChatLogin);
    }

    private void initListeners() {
        // A true flag from the starter turns the field off at creation.
        if (getIntent().getBooleanExtra(WEIXIN_LOGIN_CODE_EXTRA, false)) {
            needWeixinLogin = false;
        }
        // On a login success, the screen does not finish at once. It adds a lifecycle observer
        // that finishes on ON_RESUME. A new observer is brought up to the current state, so if the
        // activity is already resumed it finishes immediately; otherwise it finishes when the user
        // returns to it.
        EventBus.registerWithOwner(this, LoginSuccessEvent.class, new EventBus.EventCallback() {
            @Override
            protected void onEvent(EventBus.Event event) {
                onCall((LoginSuccessEvent) event);
            }

            protected void onCall(LoginSuccessEvent event) {
                getLifecycle().addObserver(new GenericLifecycleObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_RESUME) {
                            finish();
                        }
                    }
                });
            }
        });

        weChatLoginButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                super.onViewClick(v);
                // Forwards the channel code when present, otherwise null, to the WeChat login
                // flow.
                WXEntryActivity.startWeixinLogin(getBaseContext(), true,
                        getIntent().hasExtra(CHANNEL_CODE_EXTRA) ? getIntent().getStringExtra(CHANNEL_CODE_EXTRA) : null);
            }
        });

        agreementButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                super.onViewClick(v);
                WebViewActivity.start(getActivity(), AppUrls.getUserAgreementUrl(),
                        ResourceUtils.getString(R.string.title_user_agreement_service), false);
            }
        });

        // Sets the title, subtitle, button text and tip visibility per scenario. A scenario
        // matching no case keeps the layout's defaults and the title set in bindViews.
        switch (getIntent().getStringExtra(SCENARIO_EXTRA)) {
            case "login":
            case "channelServicePointLogin":
                loginLayout.setVisibility(View.VISIBLE);
                subTitleView.setText(R.string.login_msg);
                titleBar.setTitle(R.string.login_subTitle1);
                submitButton.setText(R.string.login_submit_button2);
                loginTipView.setVisibility(View.GONE);
                loginTip2View.setVisibility(View.GONE);
                break;
            case "bind":
                loginLayout.setVisibility(View.GONE);
                subTitleView.setText(R.string.login_subTitle3);
                titleBar.setTitle(R.string.login_subTitle3);
                submitButton.setText(R.string.login_submit_button2);
                loginTipView.setVisibility(View.GONE);
                loginTip2View.setVisibility(View.VISIBLE);
                break;
            case "userChangePhone":
                loginLayout.setVisibility(View.GONE);
                subTitleView.setText(R.string.login_subTitle4);
                titleBar.setTitle(R.string.login_subTitle4);
                submitButton.setText(R.string.login_submit_button2);
                // The current phone is formatted into the tip only when the change-phone starter
                // supplied one.
                if (getIntent().hasExtra(CURRENT_PHONE_EXTRA)) {
                    loginTipView.setText(String.format(getString(R.string.login_tip_phone_has_bind), getIntent().getStringExtra(CURRENT_PHONE_EXTRA)));
                }
                loginTipView.setVisibility(View.VISIBLE);
                loginTip2View.setVisibility(View.GONE);
                break;
        }

        // Each valid input stores the number and installs a fresh click listener. An invalid input
        // only disables the button, so the last valid phone stays in the field.
        phoneInput.setOnPhoneChangeListener(new InputPhoneView.OnPhoneChangeListener() {
            @Override
            public void onPhoneValid(String phone) {
                LoginActivity.this.phone = phone;
                submitButton.setEnabled(true);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    /**
                     * 发送validate code
                     */
                    private void sendCode() {
                        // The intent's scenario is sent to the server as given, so "bind" and
                        // "userChangePhone" request codes for their own purpose.
                        String scenario = getIntent().getStringExtra(SCENARIO_EXTRA);
                        SmsApi api = new SmsApi();
                        api.sendCode(phone, scenario)
                            .subscribe(new ApiObserver<Object>(getDisposables()) {
                                @Override
                                protected void onSuccess(Object o) {
                                    getMessageHelper().showSuccess(ResourceUtils.getString(R.string.string_msm_code_send_tip));
                                    // Both branches pass the same scenario, phone and optional
                                    // extras, with absent extras as null; only the flag decides
                                    // which GetCodeActivity entry is used.
                                    boolean needWeixinLoginAgain = getIntent().getBooleanExtra(WEIXIN_LOGIN_CODE_EXTRA, false);
                                    if (needWeixinLoginAgain) {
                                        needWeixinLogin = true;
                                        GetCodeActivity.startForWeixin(LoginActivity.this, getIntent().getStringExtra(SCENARIO_EXTRA),
                                                phone, getIntent().hasExtra(CHANNEL_CODE_EXTRA) ? getIntent().getStringExtra(CHANNEL_CODE_EXTRA) : null,
                                                getIntent().hasExtra(CITY_CODE_EXTRA) ? getIntent().getStringExtra(CITY_CODE_EXTRA) : null,
                                                getIntent().hasExtra(REFERRER_ID_EXTRA) ? getIntent().getStringExtra(REFERRER_ID_EXTRA) : null,
                                                getIntent().getBooleanExtra(FROM_TASK_CENTER_EXTRA, false));
                                    } else {
                                        GetCodeActivity.start(LoginActivity.this, getIntent().getStringExtra(SCENARIO_EXTRA),
                                                phone, getIntent().hasExtra(CHANNEL_CODE_EXTRA) ? getIntent().getStringExtra(CHANNEL_CODE_EXTRA) : null,
                                                getIntent().hasExtra(CITY_CODE_EXTRA) ? getIntent().getStringExtra(CITY_CODE_EXTRA) : null,
                                                getIntent().hasExtra(REFERRER_ID_EXTRA) ? getIntent().getStringExtra(REFERRER_ID_EXTRA) : null,
                                                getIntent().getBooleanExtra(FROM_TASK_CENTER_EXTRA, false));
                                    }
                                }

                                @Override
                                protected void onFailure(int code, String msg) {
                                    // Every failure goes through showLoginError, which may offer
                                    // switching to login instead of showing the message.
                                    showLoginError(code, msg);
                                }

                            });
                    }

                    @Override
                    public void onClick(View v) {
                        // Records the click and shows the loading state before the request starts.
                        ActivityEventTracker.trackEvent(getActivity(), "click_numberM_idCode");
                        getMessageHelper().showLoading();
                        if ("bind".equals(getIntent().getStringExtra(SCENARIO_EXTRA))
                            || "userChangePhone".equals(getIntent().getStringExtra(SCENARIO_EXTRA))) {
                            sendCode();
                        } else {
                            sendCode();
                        }
                    }
                });
            }

            @Override
            public void onPhoneInvalid() {
                submitButton.setEnabled(false);
            }
        });
    }

    private void setupPrivacyText() {
        String privacy = ResourceUtils.getString(R.string.string_protocol_privacy);
        // The keyword must appear inside the string resource for the clickable span to be applied
        // to it.
        String privacyKeyword = "《隐私政策》";
        ColorTextUtils.setClickableText(privacyProtocolView, privacy, privacyKeyword,
            ResourceUtils.getColor(R.color.colorAccent), false, this);
    }

    @Override
    public void onSpanClick(View v) {
        WebViewActivity.start(getActivity(), AppUrls.getPrivacyPolicyUrl(),
                ResourceUtils.getString(R.string.title_user_privacy_service), false);
    }

    /**
     * 错误提示
     *
     * @param code 错误码
     * @param msg  错误内容
     */
    private void showLoginError(int code, String msg) {
        // Only the bind scenario with error code 5013 opens the dialog; every other failure shows
        // the server message.
        if (TextUtils.equals(getIntent().getStringExtra(SCENARIO_EXTRA), "bind")
            && code == 5013) {
            if (bindPhoneDialog == null) {
                bindPhoneDialog = new TipDialog(this);
                bindPhoneDialog.setTitle("提示")
                    .setMessage(ResourceUtils.getString(R.string.string_bind_phone_tip));
            }
            // The listener is reattached each time the dialog is shown. Confirming requests a
            // login code for the stored phone, and cancelling does nothing here.
            bindPhoneDialog.setOnDialogClickListener(new TipDialog.OnDialogClickListener() {
                @Override
                public void onCancelClick(View v) {

                }

                @Override
                public void onConfirmClick(View v) {
                    sendSwitchLoginCode();
                }
            }).show();
        } else {
            getMessageHelper().showError(msg);
        }
    }

    /**
     * 发送短信验证码, 以切换登录
     */
    private void sendSwitchLoginCode() {
        SmsApi api = new SmsApi();
        // Uses the phone last stored by onPhoneValid, with scenario "login" for the SMS request.
        api.sendCode(phone, "login")
            .subscribe(new ApiObserver<Object>(getDisposables()) {
                @Override
                protected void onSuccess(Object o) {
                    getMessageHelper().showSuccess(ResourceUtils.getString(R.string.string_msm_code_send_tip));
                    // Always takes the WeChat entry, with scenario "switch_login" rather than the
                    // intent's scenario, and forwards the same optional extras.
                    GetCodeActivity.startForWeixin(LoginActivity.this, "switch_login",
                            phone, getIntent().hasExtra(CHANNEL_CODE_EXTRA) ? getIntent().getStringExtra(CHANNEL_CODE_EXTRA) : null,
                            getIntent().hasExtra(CITY_CODE_EXTRA) ? getIntent().getStringExtra(CITY_CODE_EXTRA) : null,
                            getIntent().hasExtra(REFERRER_ID_EXTRA) ? getIntent().getStringExtra(REFERRER_ID_EXTRA) : null,
                            getIntent().getBooleanExtra(FROM_TASK_CENTER_EXTRA, false));
                }

                @Override
                protected void onFailure(int code, String msg) {
                    getMessageHelper().showError(msg);
                }
            });
    }

    @Override
    public void finish() {
        super.finish();
        // finish, onDestroy and onBackPressed all run this check. Resetting the flag after
        // clearing means only the first of them that runs clears the session.
        if (UserSession.isPendingClear()) {
            SessionStore.clear();
            UserSession.setPendingClear(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (UserSession.isPendingClear()) {
            SessionStore.clear();
            UserSession.setPendingClear(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (UserSession.isPendingClear()) {
            SessionStore.clear();
            UserSession.setPendingClear(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a successful result with this request code, a missing extra defaults to true, so the
        // field becomes false unless the returned data explicitly carries false.
        if (resultCode == RESULT_OK && requestCode == 1365) {
            if (data != null && data.getBooleanExtra("RESULT_WEI_XIN_LOGIN_BIND_FAIL", true)) {
                needWeixinLogin = false;
            }

        }
    }
}
