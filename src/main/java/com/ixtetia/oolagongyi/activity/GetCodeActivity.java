/*
 * Collects an SMS verification code for a phone number and submits it as a login, a phone-number
 * change or a phone binding, chosen by the scenario extra the launcher put in the intent. The two
 * static launchers build that intent. onCreate lays out the views, locks the resend button for 60
 * seconds and asks for SMS permission so a receiver can fill the code in. When the code input
 * reports completion, the matching TaskProgressApi call runs; on success the session is saved,
 * events are posted and the screen closes. When opened through startForWeixinLogin, finish passes
 * a result flag back to the caller.
 */
package com.ixtetia.oolagongyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.TaskProgressApi;
import com.ixtetia.oolagongyi.comm.beans.AuthToken;
import com.ixtetia.oolagongyi.comm.beans.BindResp;
import com.ixtetia.oolagongyi.comm.beans.City;
import com.ixtetia.oolagongyi.comm.event.DismissLoadingEvent;
import com.ixtetia.oolagongyi.comm.permission.PermissionCallback;
import com.ixtetia.oolagongyi.comm.permission.PermissionNames;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequester;
import com.ixtetia.oolagongyi.comm.networks.UserSession;
import com.ixtetia.oolagongyi.comm.receiver.ReadSmsCodeReceiver;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.core.LocationHelper;
import com.ixtetia.oolagongyi.event.AccountChangedEvent;
import com.ixtetia.oolagongyi.event.LoginSuccessEvent;
import com.ixtetia.oolagongyi.event.UserInfoChangedEvent;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventDispatcher;
import com.ixtetia.oolagongyi.frame.util.ToastUtils;
import com.ixtetia.oolagongyi.networks.ApiObserver;
import com.ixtetia.oolagongyi.networks.SessionStore;
import com.ixtetia.oolagongyi.recyclerCore.RecyclerOderCoreView;
import com.ixtetia.oolagongyi.task.TaskCenterListActivity;
import com.ixtetia.oolagongyi.ui.BaseClickListener;
import com.ixtetia.oolagongyi.ui.PhoneCode;
import com.ixtetia.oolagongyi.upload.Analytics;
import com.ixtetia.oolagongyi.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class GetCodeActivity extends BaseActivity {

  /**
   * Intent extra keys shared by start, startForWeixinLogin and the reads in initViews, so a key
   * change must be made on both sides; referrerId and TAG_FROM_TASK_CENTER are written as literals
   * instead.
   */
  private static final String SCENARIO_EXTRA = "scenario";
  private static final String PHONE_EXTRA = "phone";
  private static final String CHANNEL_CODE_EXTRA = "channelCode";
  private static final String CITY_CODE_EXTRA = "cityCode";

  /**
   * Request code given to startActivityForResult by startForWeixinLogin, so a launching activity
   * can match the returned result to this screen.
   */
  public static final int WEIXIN_LOGIN_REQUEST_CODE = 1365;
  /**
   * Result extra key written by finish; its value is true whenever finish runs while isNormalLogin
   * is still false.
   */
  public static final String RESULT_WEIXIN_LOGIN_BIND_FAIL = "RESULT_WEI_XIN_LOGIN_BIND_FAIL";
  private static final String WEIXIN_LOGIN_CODE_EXTRA = "weixinLoginCode";

  // 这个字段用来区分是否是微信登录走绑定手机号
  private boolean isNormalLogin = true;

  /**
   * Launches without expecting a result. cityCode falls back to an empty string so that extra is
   * always present, while channelCode and referrerId are put only when non-empty; initViews uses
   * hasExtra to send null for a missing channel code.
   */
  public static void start(final Activity activity, @NonNull final String scenario,
      final String phone, final String channelCode, @Nullable String cityCode,
      @Nullable String referrerId, final boolean fromTaskCenter) {
    Intent intent = new Intent(activity, GetCodeActivity.class);
    intent.putExtra(SCENARIO_EXTRA, scenario);
    intent.putExtra(PHONE_EXTRA, phone);
    if (!StringUtils.isEmpty(channelCode)) {
      intent.putExtra(CHANNEL_CODE_EXTRA, channelCode);
    }
    if (!StringUtils.isEmpty(cityCode)) {
      intent.putExtra(CITY_CODE_EXTRA, cityCode);
    } else {
      intent.putExtra(CITY_CODE_EXTRA, "");
    }
    if (!StringUtils.isEmpty(referrerId)) {
      intent.putExtra("referrerId", referrerId);
    }
    intent.putExtra("TAG_FROM_TASK_CENTER", fromTaskCenter);
    activity.startActivity(intent);
  }

  /**
   * 这个跳转主要用于微信登录后的手机号绑定
   */
  public static void startForWeixinLogin(final Activity activity, @NonNull final String scenario,
      final String phone, final String channelCode, @Nullable String cityCode,
      @Nullable String referrerId, final boolean fromTaskCenter) {
    // Builds the same extras as start plus the Weixin flag, which onCreate reads to clear
    // isNormalLogin. It launches for result, so the setResult in finish reaches the caller.
    Intent intent = new Intent(activity, GetCodeActivity.class);
    intent.putExtra(SCENARIO_EXTRA, scenario);
    intent.putExtra(PHONE_EXTRA, phone);
    if (!StringUtils.isEmpty(channelCode)) {
      intent.putExtra(CHANNEL_CODE_EXTRA, channelCode);
    }
    if (!StringUtils.isEmpty(cityCode)) {
      intent.putExtra(CITY_CODE_EXTRA, cityCode);
    } else {
      intent.putExtra(CITY_CODE_EXTRA, "");
    }
    if (!StringUtils.isEmpty(referrerId)) {
      intent.putExtra("referrerId", referrerId);
    }
    intent.putExtra(WEIXIN_LOGIN_CODE_EXTRA, true);
    intent.putExtra("TAG_FROM_TASK_CENTER", fromTaskCenter);
    activity.startActivityForResult(intent, WEIXIN_LOGIN_REQUEST_CODE);
  }

  private TitleBar titleBar;
  private PhoneCode phoneCodeInput;
  private Button submitButton;
  private TextView resendButton;
  private TextView phoneText;

  /**
   * 倒计时60秒，一次1秒
   */
  private CountDownTimer resendTimer = new CountDownTimer(60 * 1000, 1000) {
    // Integer division truncates, so with 59,400 ms left the label reads 59s.
    @Override
    public void onTick(long millisUntilFinished) {
      resendButton.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
    }

    // Re-enables resend; a successful resend disables it again and restarts this same timer,
    // giving a fresh 60-second lock.
    @Override
    public void onFinish() {
      resendButton.setText("重新发送");
      resendButton.setEnabled(true);
    }
  };

  /**
   * initViews runs first because it binds the views that the timer and the SMS callback write to.
   * The Weixin flag only matters to finish, so reading it after setup changes nothing in the
   * layout.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_get_code);
    initViews();
    if (getIntent().getBooleanExtra(WEIXIN_LOGIN_CODE_EXTRA, false)) {
      isNormalLogin = false;
    }
    // Registration waits on the RECEIVE_SMS permission; onDenied does nothing, so without it the
    // code must be typed by hand.
    registerSmsReceiver();
  }

  /**
   * The phone line shows the PHONE_EXTRA value passed through StringUtils.formatPhone with a fixed
   * +86 prefix.
   */
  private void initViews() {
    titleBar = (TitleBar) findViewById(R.id.v_titleBar);
    titleBar.setTitle(R.string.code_tile).showBackButton(true);
    phoneCodeInput = (PhoneCode) findViewById(R.id.phone_code);
    submitButton = (Button) findViewById(R.id.bt_button);
    phoneText = (TextView) findViewById(R.id.tv_phone);
    resendButton = (TextView) findViewById(R.id.bt_resend);

    // 设置手机号
    phoneText.setText("+86 " + StringUtils.formatPhone(getIntent().getStringExtra(PHONE_EXTRA)));
    phoneCodeInput.setOnInputListener(new PhoneCode.OnInputListener() {
      @Override
      public void onInputStart() {
        // Submission is driven by onInputComplete, not by this button.
        submitButton.setEnabled(false);
      }

      @Override
      public void onInputComplete(String code) {
        // The loading dialog stays up until a callback dismisses it or replaces it through
        // showSuccess or showError.
        getLoadingDialog().show();
        String scenario = getIntent().getStringExtra(SCENARIO_EXTRA);
        // The same scenario string is also passed to sendSmsCode when the user asks for a resend.
        switch (scenario) {
          case "login":
          case "channelServicePointLogin": {
            // The city comes from LocationHelper for the home mode, not from CITY_CODE_EXTRA; a
            // null city sends a null city code.
            final City city = LocationHelper.getCity(RecyclerOderCoreView.MODE.app_home);
            String cityCode = city == null ? null : city.getCode();
            // channelCode is sent only if the launcher put it, which happens only when it was
            // non-empty; otherwise null is sent.
            new TaskProgressApi().login(getIntent().getStringExtra(PHONE_EXTRA), code,
                getIntent().hasExtra(CHANNEL_CODE_EXTRA) ? getIntent()
                    .getStringExtra(CHANNEL_CODE_EXTRA) : null, cityCode)
                .subscribe(new ApiObserver<AuthToken>(getCompositeDisposable()) {
                  @Override
                  protected void onSuccess(final AuthToken authToken) {
                    // A fresh UserSession is built from the token and the current time and handed
                    // to SessionStore.save.
                    UserSession userSession = new UserSession();
                    userSession.setAuthToken(authToken);
                    userSession.setLoginTime(System.currentTimeMillis());
                    SessionStore.save(userSession);
                    ToastUtils.show("登录成功");
                    getLoadingDialog().dismiss();
                    // finish does not tear down the object at once, so the later getIntent and
                    // TaskCenterListActivity.start calls in this callback still work.
                    GetCodeActivity.this.finish();
                    EventBus.getDefault().post(new DismissLoadingEvent());
                    // LoginSuccessEvent goes to both the greenrobot EventBus and EventDispatcher,
                    // so subscribers on either one hear of the login.
                    EventBus.getDefault().post(new LoginSuccessEvent("phone"));
                    EventDispatcher.post(new LoginSuccessEvent("phone"));
                    EventDispatcher.post(new UserInfoChangedEvent());
                    Analytics.onEvent(GetCodeActivity.this, "click_Login_numberM");
                    if (getIntent().getBooleanExtra("TAG_FROM_TASK_CENTER", false)) {
                      TaskCenterListActivity.start(GetCodeActivity.this);
                    }
                  }

                  @Override
                  protected void onError(final int errorCode, final String errorMsg) {
                    getLoadingDialog().showError(errorMsg);
                  }
                });
            break;
          }
          // Same request and success steps as login, except that UserSession.setFirstLogin(false)
          // is called before the session is saved.
          case "switch_login": {
            final City city = LocationHelper.getCity(RecyclerOderCoreView.MODE.app_home);
            String cityCode = city == null ? null : city.getCode();
            new TaskProgressApi().login(getIntent().getStringExtra(PHONE_EXTRA), code,
                getIntent().hasExtra(CHANNEL_CODE_EXTRA) ? getIntent()
                    .getStringExtra(CHANNEL_CODE_EXTRA) : null, cityCode)
                .subscribe(new ApiObserver<AuthToken>(getCompositeDisposable()) {
                  @Override
                  protected void onSuccess(final AuthToken authToken) {
                    UserSession userSession = new UserSession();
                    userSession.setAuthToken(authToken);
                    userSession.setLoginTime(System.currentTimeMillis());
                    UserSession.setFirstLogin(false);
                    SessionStore.save(userSession);
                    ToastUtils.show("登录成功");
                    getLoadingDialog().dismiss();
                    GetCodeActivity.this.finish();
                    EventBus.getDefault().post(new DismissLoadingEvent());
                    EventBus.getDefault().post(new LoginSuccessEvent("phone"));
                    EventDispatcher.post(new LoginSuccessEvent("phone"));
                    EventDispatcher.post(new UserInfoChangedEvent());
                    Analytics.onEvent(GetCodeActivity.this, "click_Login_numberM");

                    if (getIntent().getBooleanExtra("TAG_FROM_TASK_CENTER", false)) {
                      TaskCenterListActivity.start(GetCodeActivity.this);
                    }
                  }

                  @Override
                  protected void onError(final int errorCode, final String errorMsg) {
                    getLoadingDialog().showError(errorMsg);
                  }
                });
            break;
          }
          // A phone change only needs the server call; no session is written, and
          // AccountChangedEvent plus UserInfoChangedEvent tell listeners to refresh.
          case "userChangePhone": {
            new TaskProgressApi()
                .changePhone(getIntent().getStringExtra(PHONE_EXTRA), code)
                .subscribe(new ApiObserver<Object>(getCompositeDisposable()) {
                  @Override
                  protected void onSuccess(final Object result) {
                    getLoadingDialog().showSuccess("更换手机号成功");
                    EventBus.getDefault().post(new DismissLoadingEvent());
                    EventDispatcher.post(new AccountChangedEvent());
                    EventDispatcher.post(new UserInfoChangedEvent());
                    GetCodeActivity.this.finish();
                  }

                  @Override
                  protected void onError(final int errorCode, final String errorMsg) {
                    getLoadingDialog().showError(errorMsg);
                  }
                });
            break;
          }
          case "bind": {
            final City city = LocationHelper.getCity(RecyclerOderCoreView.MODE.app_home);
            String cityCode = city == null ? null : city.getCode();
            // Passes the fixed string "18_2" in the third position, where the login call passes
            // the channel code.
            new TaskProgressApi().bindPhone(getIntent().getStringExtra(PHONE_EXTRA), code, "18_2", cityCode)
                .subscribe(new ApiObserver<BindResp>(getCompositeDisposable()) {
                  @Override
                  protected void onSuccess(final BindResp bindResp) {
                    UserSession userSession = new UserSession();
                    // The session is built from BindResp instead of an AuthToken, and
                    // setFirstLogin(false) comes after the save here, the reverse of switch_login.
                    userSession.setBindResult(bindResp);
                    userSession.setLoginTime(System.currentTimeMillis());
                    SessionStore.save(userSession);
                    UserSession.setFirstLogin(false);
                    ToastUtils.show("绑定成功");
                    getLoadingDialog().dismiss();
                    // Setting isNormalLogin to true before finish keeps finish from setting
                    // RESULT_OK with the fail flag.
                    isNormalLogin = true;
                    EventBus.getDefault().post(new DismissLoadingEvent());
                    EventDispatcher.post(new LoginSuccessEvent("weixin"));
                    EventDispatcher.post(new AccountChangedEvent());
                    EventDispatcher.post(new UserInfoChangedEvent());
                    GetCodeActivity.this.finish();
                    if (getIntent().getBooleanExtra("TAG_FROM_TASK_CENTER", false)) {
                      TaskCenterListActivity.start(GetCodeActivity.this);
                    }
                  }

                  @Override
                  protected void onError(final int errorCode, final String errorMsg) {
                    getLoadingDialog().showError(errorMsg);
                  }
                });
          }
          // This break sits outside the bind block's braces but still ends the bind case.
          break;
          // Any other scenario makes no request after the loading dialog is shown.
          default: {
          }
        }
      }
    });

    // Requests a new code for the same phone and scenario. Only on success is the input cleared
    // and refocused and the 60-second lock restarted. On error the button stays enabled, so the
    // user can retry.
    resendButton.setOnClickListener(new BaseClickListener() {
      @Override
      public void onViewClick(final View view) {
        super.onViewClick(view);
        getLoadingDialog().show("正在发送验证码...");
        new TaskProgressApi()
            .sendSmsCode(getIntent().getStringExtra(PHONE_EXTRA), getIntent().getStringExtra(SCENARIO_EXTRA))
            .subscribe(new ApiObserver<Object>(getCompositeDisposable()) {
              @Override
              protected void onSuccess(final Object result) {
                phoneCodeInput.clear();
                phoneCodeInput.focus();
                getLoadingDialog().showSuccess("验证码已发送");
                resendButton.setEnabled(false);
                resendTimer.start();
              }

              @Override
              protected void onError(final int errorCode, final String errorMsg) {
                getLoadingDialog().showError(errorMsg);
              }
            });
      }
    });

    // Locks resend for the first 60 seconds after the screen opens, the same lock that a
    // successful resend applies.
    resendButton.setEnabled(false);
    resendTimer.start();
    phoneCodeInput.show();
  }

  /**
   * Every success path ends here. While isNormalLogin is false, the launching intent is reused as
   * result data with RESULT_WEIXIN_LOGIN_BIND_FAIL set to true (the negation of false). The
   * startForWeixinLogin caller then gets RESULT_OK with that flag unless a bind succeeded first.
   */
  @Override
  public void finish() {
    if (!isNormalLogin) {
      final Intent intent = getIntent();
      if (intent != null) {
        intent.putExtra(RESULT_WEIXIN_LOGIN_BIND_FAIL, !isNormalLogin);
      }
      setResult(RESULT_OK, intent);
    }
    super.finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling the timer stops later ticks from writing to resendButton after destroy.
    resendTimer.cancel();
    phoneCodeInput.release();
    unregisterSmsReceiver();
  }

  /**
   * Null until onGranted registers a receiver. The null check there keeps a repeated grant
   * callback from registering twice, and unregisterSmsReceiver resets the field to null.
   */
  private ReadSmsCodeReceiver smsReceiver;

  private void registerSmsReceiver() {
    PermissionRequester.with(this)
        .permission(PermissionNames.RECEIVE_SMS)
        .callback(new PermissionCallback() {
          @Override
          public void onGranted() {
            if (smsReceiver == null) {
              smsReceiver = new ReadSmsCodeReceiver();
              IntentFilter smsFilter = new IntentFilter();
              // Listens for the system SMS_RECEIVED broadcast; the receiver hands each code it
              // reads to onSmsCodeRead.
              smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
              registerReceiver(smsReceiver, smsFilter);
              smsReceiver.setOnReadSmsCodeReceiverListener(this::onSmsCodeRead);
            }
          }

          @Override
          public void onDenied() {
          }

          // Forwards a code from the receiver into the code input through setSmsCode.
          private void onSmsCodeRead(final String code) {
            if (phoneCodeInput != null) {
              phoneCodeInput.setSmsCode(code);
            }
          }
        }).request();
  }

  /**
   * Does nothing when permission was never granted. Otherwise it unregisters the receiver and
   * clears the field, so a later registerSmsReceiver could register again.
   */
  private void unregisterSmsReceiver() {
    if (smsReceiver != null) {
      unregisterReceiver(smsReceiver);
      smsReceiver = null;
    }
  }
}
