/*
 * Shows which sign-in methods (phone, WeChat) are bound to the account and lets the user bind
 * WeChat. onCreate looks up the views, registers two event subscriptions against the activity
 * lifecycle, then loads the user info that fills all three account rows. A WeChat auth event
 * carries a code that is sent to the bind request; a success, or any ResetEvent, reloads the
 * account info so the rows show the new state. The three rows share the activity's disposables for
 * their own requests.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.event.ResetEvent;
import com.ixtetia.oolagongyi.event.WechatAuthEvent;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.ui.ItemActivityBindAccountView;
import com.ixtetia.oolagongyi.util.TextFormatUtils;

/**
 * 绑定账户页面
 */
public class BindAccountActivity extends BaseActivity {

    /**
     * Row for the phone binding; it is filled on every load whatever the current login type.
     */
    private ItemActivityBindAccountView phoneView;

    private ItemActivityBindAccountView wechatView;

    /**
     * Row that shows only the method used for the current login, set up in initView.
     */
    private ItemActivityBindAccountView currentLoginView;

    private TitleBar titleBar;

    private void setupListeners() {
        titleBar.setTitleRes(R.string.account).setBackVisible(true);
        // The subscription is registered with this activity's lifecycle rather than held in a
        // field.
        EventBusCompat.subscribe(getLifecycle(), WechatAuthEvent.class, new EventBusCompat.Subscriber<WechatAuthEvent>() {
            @Override
            protected void onEvent(WechatAuthEvent event) {
                event.dispatch(new WechatAuthEvent.AuthCallback() {
                    @Override
                    public void onAuthCode(final String authCode) {
                        // The progress dialog stays up until the bind request reports success or
                        // an error.
                        getLoadingHelper().showProgress("正在绑定...");
                        new UserRepository().bindWeiXin(authCode)
                                .subscribe(new ResultSubscriber<Object>(getDisposables()) {
                                    @Override
                                    protected void onSuccess(Object result) {
                                        getLoadingHelper().showSuccess("绑定成功!");
                                        // Reloads from the server so both rows and the switch
                                        // reflect the new WeChat binding.
                                        loadAccountInfo();
                                    }

                                    @Override
                                    protected void onError(int code, String message) {
                                        getLoadingHelper().showError(message);
                                    }
                                });
                    }

                    // A denied or cancelled authorization leaves the page as it is.
                    @Override
                    public void onDenied() {

                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
        // ChangeNickNameActivity posts ResetEvent after a successful nickname change, which
        // triggers a reload here.
        EventBusCompat.subscribe(getLifecycle(), ResetEvent.class, new EventBusCompat.Subscriber<ResetEvent>() {
            @Override
            protected void onEvent(ResetEvent event) {
                loadAccountInfo();
            }
        });
    }

    private void loadAccountInfo() {
        // Hidden again in both the success listener and the failure Runnable, so a failed fetch
        // does not leave it spinning.
        getLoadingHelper().showLoading();
        UserHelper.fetchUserInfo(new UserHelper.OnUserInfoListener() {
            @Override
            public void onUserInfoLoaded(UserInfo userInfo) {
                getLoadingHelper().hideLoading();
                // The stored login type decides what the current-login row shows; any value other
                // than "phone" or "weixin" leaves that row unchanged.
                String loginType = UserHelper.getLoginType();
                if ("phone".equals(loginType)) {
                    // Phone counts as bound when the telephone is non-empty, e.g. "" gives false.
                    currentLoginView.updateAccountView("phone", userInfo.getTelephone(), !TextFormatUtils.isNullOrEmpty(userInfo.getTelephone()));
                } else if ("weixin".equals(loginType)) {
                    // WeChat counts as bound only when getBindWeixin() is exactly 1.
                    currentLoginView.updateAccountView("weixin", userInfo.getWeixinNickname(), userInfo.getBindWeixin() == 1);
                }
                phoneView.updateAccountView("phone", userInfo.getTelephone(), !TextFormatUtils.isNullOrEmpty(userInfo.getTelephone()));
                wechatView.updateAccountView("weixin", userInfo.getWeixinNickname(), userInfo.getBindWeixin() == 1);
                // The bind switch is shown only while WeChat is unbound: bindWeixin 0 shows it, 1
                // hides it.
                wechatView.setButtonSwitcherIsVisible(userInfo.getBindWeixin() != 1);
            }
        }, new Runnable() {
            @Override
            public void run() {
                getLoadingHelper().hideLoading();
            }
        }, getDisposables());
    }

    private void initView() {
        currentLoginView = findViewById(R.id.v_currentLogin);
        wechatView = findViewById(R.id.v_wechat);
        phoneView = findViewById(R.id.v_phone);
        titleBar = findViewById(R.id.v_titleBar);

        wechatView.setInSetting(false);
        // Passing the activity's disposables ties the rows' own requests to this screen.
        currentLoginView.setCompositeDisposable(getDisposables());
        currentLoginView.setOnlyShowNowLoginInfor(true);

        wechatView.setCompositeDisposable(getDisposables());
        phoneView.setCompositeDisposable(getDisposables());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        initView();
        // Must run after initView because it calls setTitleRes on titleBar.
        setupListeners();
        // Runs last so the rows it updates are already looked up.
        loadAccountInfo();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BindAccountActivity.class);
        context.startActivity(intent);
    }
}
