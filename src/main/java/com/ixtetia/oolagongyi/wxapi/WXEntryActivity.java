/*
 * Handles what the WeChat SDK sends back to the app: auth results for login or account binding,
 * share results, returns from a mini program and requests started from WeChat. startWeChatAuth is
 * static and runs first: it stores the mode, the source and a random state token, then sends the
 * auth request. When WeChat reopens this activity, onCreate or onNewIntent passes the intent to
 * the SDK, which calls onReq or onResp. An auth response is used only if its state matches the
 * stored token. In login mode the code is exchanged for tokens and the user is logged in, or a
 * bind-phone dialog is shown; in bind mode the response is forwarded over the event buses.
 */
package com.ixtetia.oolagongyi.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.AuthService;
import com.ixtetia.oolagongyi.comm.beans.AuthToken;
import com.ixtetia.oolagongyi.comm.beans.AuthorizeResp;
import com.ixtetia.oolagongyi.comm.beans.City;
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog;
import com.ixtetia.oolagongyi.comm.event.LoginStateChangeEvent;
import com.ixtetia.oolagongyi.comm.event.SharedValues;
import com.ixtetia.oolagongyi.comm.event.LoginSuccessEvent;
import com.ixtetia.oolagongyi.comm.event.WxEntryDestroyEvent;
import com.ixtetia.oolagongyi.comm.networks.AuthSession;
import com.ixtetia.oolagongyi.comm.utils.ActivityStack;
import com.ixtetia.oolagongyi.comm.utils.LogUtils;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.core.LocationHelper;
import com.ixtetia.oolagongyi.event.LoginTokenEvent;
import com.ixtetia.oolagongyi.event.WechatAuthEvent;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.launcher.LauncherActivity;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.networks.TokenManager;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.recyclerCore.RecyclerOderCoreView;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * 微信回调
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

  /**
   * 是否为登陆模式
   */
  private static boolean isLoginMode = true;
  @Nullable
  private static String source;
  /**
   * One-time token for the pending auth request; null means no request is pending.
   * consumeAuthState clears it on a match, so a second response carrying the same state is
   * rejected.
   */
  @Nullable
  private static String authState;
  /**
   * Created in onCreate, so handleWxIntent, including the call from onNewIntent, relies on
   * onCreate having run first.
   */
  private IWXAPI api;

  private TitleBar titleBar;
  /**
   * Built lazily on first use and reused after that; onDestroy dismisses it.
   */
  private CommonDialog bindDialog;
  /**
   * Stays true so that leaving the screen removes the provisional session that loginWithCode marks
   * for unbound accounts; it is set false only when handing off to the bind-phone screen, which
   * needs that session.
   */
  boolean clearSessionOnDestroy = true;

  /**
   * Acts only while AuthSession is flagged as logged in, which in this activity happens only for
   * an unbound account after loginWithCode.
   */
  private void clearLoginSession() {
    //移除失败的Session
    if (AuthSession.isLoggedIn()) {
      TokenManager.clearAuthUser();
      AuthSession.setLoggedIn(false);
    }
  }

  /**
   * The left button skips binding and falls back to loginWithLocation. The right button opens the
   * bind-phone screen, first through the agreement dialog when hasInstitution returns true.
   */
  private void showBindPhoneDialog() {
    if (bindDialog == null) {
      bindDialog = new CommonDialog(this)
          .setTitle("\u786e\u5b9a\u7ed1\u5b9a\u624b\u673a\u53f7\uff1f").setContentText("\u7ed1\u5b9a\u540e\u53ef\u4f7f\u7528\u624b\u673a\u53f7\u767b\u5f55\uff1b\n\u53ef\u901a\u8fc7\u624b\u673a\u53f7\u627e\u56de\u4e22\u5931\u8d26\u53f7\u3002")
          .setLeftText("\u4e0b\u6b21\u518d\u8bf4")
          .setRightText("\u7acb\u5373\u7ed1\u5b9a")
          .setClickListener(new CommonDialog.ButtonClickListener() {
            @Override
            public void onLeftClick(View v) {
              // 取消绑定
              bindDialog.dismiss();
              loginWithLocation();
            }


            @Override
            public void onRightClick(View v) {
              if (UserAgreementHelper.hasInstitution()) {
                UserAgreementHelper.showAgreementDialog(WXEntryActivity.this, new UserAgreementHelper.AgreementCallback() {
                  @Override
                  public void onAccepted() {
                    // The flag is cleared before finish so that onDestroy keeps the saved session
                    // the bind-phone screen will use.
                    clearSessionOnDestroy = false;
                    bindDialog.dismiss();
                    LoginLauncher.startBindPhoneWithFlags(WXEntryActivity.this, true, true);
                    EventBus.getDefault().post(new LoginStateChangeEvent());
                    finish();
                  }

                  @Override
                  public void onRefused() {

                  }
                });
              } else {
                bindDialog.dismiss();
                clearSessionOnDestroy = false;
                LoginLauncher.startBindPhoneWithFlags(WXEntryActivity.this, true, true);
                EventBus.getDefault().post(new LoginStateChangeEvent());
                finish();
              }
            }
          });
      bindDialog.setCanceledOnTouchOutside(false);
      // Back closes the activity with clearSessionOnDestroy still true, so onDestroy drops the
      // provisional session. Returning false lets the dialog's default key handling run as well.
      bindDialog.setOnKeyListener((dialog, keyCode, event) -> {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          bindDialog.dismiss();
          finish();
        }
        return false;
      });
    }
    bindDialog.show();
  }


  /**
   * 打开主界面或者启动页
   */
  private void openHomeOrLauncher() {
    // 正常启动
    if (ActivityStack.getInstance().getActivity(MainNewActivity.class) != null) {
      // If the main screen is in the activity stack, it is restarted with its task cleared;
      // otherwise the launcher screen opens.
      MainNewActivity.startClearTask(this);
    } else {
      // 如果主界面不存在，跳转启动页
      LauncherActivity.start(this, null);
    }
    //关闭当前界面
    finish();
  }


  /**
   * Loading stays visible until one of the two callbacks hides it.
   */
  private void loginWithCode(String code) {
    getLoadingHelper().showLoading();

    new AuthService().getAuthorize(code)
        .subscribe(new ResultSubscriber<AuthorizeResp>(getDisposables()) {
          @Override
          protected void onSuccess(AuthorizeResp authToken) {
            getLoadingHelper().hideLoading();
            try {
              AuthSession session = new AuthSession();
              AuthToken token = new AuthToken();
              token.setToken(authToken.getToken());
              token.setRefreshToken(authToken.getRefreshToken());
              //使用 10 分钟过期时间
              token.setExpireIn(1000L * 60 * 10);
              token.setRefreshTokenExpireIn(authToken.getRefreshTokenExpireIn());
              session.setToken(token);
              session.setTokenTime(System.currentTimeMillis());
              TokenManager.saveAuthUser(session);
              // Only the value 1 counts as bound; 0 or any other value takes the unbound branch.
              if (authToken.getIsBind() == 1) {
                //已绑定手机号，自动登录
                ToastUtils.showShortToast("\u767b\u5f55\u6210\u529f");
                finish();
                EventBus.getDefault().post(new LoginSuccessEvent());
                EventBus.getDefault().post(new LoginStateChangeEvent());
                // 通知登录
                EventBus.getDefault().post(new LoginTokenEvent("weixin"));
                EventBusCompat.post(new LoginTokenEvent("weixin"));
              } else {
                //标记为已登录
                AuthSession.setLoggedIn(true);
                //未绑定手机号，打开绑定手机号界面
                showBindPhoneDialog();
              }
            } catch (Exception e) {
              // Any failure while building or saving the session clears the stored user and the
              // flag, so no partial login is left behind.
              e.printStackTrace();
              getLoadingHelper().hideLoading();
              ToastUtils.showShortToast("\u767b\u9646\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
              TokenManager.clearAuthUser();
              AuthSession.setLoggedIn(false);
              finish();
            }

          }

          @Override
          protected void onError(int errorCode, String message) {
            getLoadingHelper().hideLoading();
            ToastUtils.showShortToast(message);
            finish();
          }
        });

  }

  /**
   * This is the fallback when the user declines binding. It requests an app token for the home
   * city code, or null when no city is known, and replaces the stored WeChat session with it.
   */
  public void loginWithLocation() {
    City city = LocationHelper.getCityForMode(RecyclerOderCoreView.MODE.app_home);
    String cityCode = city == null ? null : city.getCode();

    new AuthService().getAppToken(cityCode)
        .subscribe(new ResultSubscriber<AuthToken>(getDisposables()) {
          @Override
          protected void onSuccess(AuthToken authToken) {
            // The provisional WeChat session is cleared before the new app-token session is saved.
            TokenManager.clearAuthUser();

            AuthSession session = new AuthSession();
            session.setToken(authToken);
            session.setTokenTime(System.currentTimeMillis());
            TokenManager.saveAuthUser(session);

            ToastUtils.showShortToast("\u767b\u5f55\u6210\u529f");
            finish();
            EventBus.getDefault().post(new LoginSuccessEvent());
            EventBus.getDefault().post(new LoginStateChangeEvent());

            EventBus.getDefault().post(new LoginTokenEvent("weixin"));
            EventBusCompat.post(new LoginTokenEvent("weixin"));
            // Resetting the flag before onDestroy runs means clearLoginSession does nothing there,
            // so the app-token session just saved survives.
            AuthSession.setLoggedIn(false);

          }

          @Override
          protected void onError(int errorCode, String message) {
            // On failure, no stored user is kept, and listeners are told that the login state
            // changed.
            TokenManager.clearAuthUser();
            EventBus.getDefault().post(new LoginStateChangeEvent());
            finish();
          }
        });
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    com.youngfeng.snake.Snake.enableDragToClose(this, false);
    setContentView(R.layout.activity_wxentry);

    titleBar = findViewById(R.id.title_bar);
    // isLoginMode is static and reflects the last startWeChatAuth call on a device with WeChat
    // installed; it defaults to true.
    if (isLoginMode) {
      //登陆模式
      titleBar.setTitleRes(R.string.wx_login).setBackVisible(false);
    } else {
      //绑定模式
      titleBar.setTitleRes(R.string.wx_bind).setBackVisible(true);
    }
    api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
    api.registerApp("YOUR_WECHAT_APP_ID");
    // The same handling runs in onNewIntent because a running instance can receive later
    // callbacks.
    handleWxIntent(getIntent());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().post(new WxEntryDestroyEvent());
    if (clearSessionOnDestroy) {
      clearLoginSession();
    }
    if (bindDialog != null) {
      bindDialog.dismiss();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handleWxIntent(intent);
  }

  @Override
  public void onReq(BaseReq baseReq) {
    if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
      // 微信启动
      openHomeOrLauncher();
    }
  }

  @Override
  public void onResp(BaseResp baseResp) {
    //登陆 回调类型
    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
      // This check applies in both modes. A response that is not a SendAuth.Resp, or whose state
      // does not match the pending token, closes the activity. A match consumes the token, so each
      // request is accepted only once.
      if (!(baseResp instanceof SendAuth.Resp) || !consumeAuthState(((SendAuth.Resp) baseResp).state)) {
        finish();
        return;
      }
      if (isLoginMode) {
        //如果为登陆模式，进行登陆
        switch (baseResp.errCode) {
          case BaseResp.ErrCode.ERR_OK:
            String code = ((SendAuth.Resp) baseResp).code;
            LogUtils.errorTagged("zad", "code received");
            loginWithCode(code);
            break;
          case BaseResp.ErrCode.ERR_USER_CANCEL:
            ToastUtils.showResourceToastShort(R.string.errcode_cancel);
            finish();
            break;
          case BaseResp.ErrCode.ERR_AUTH_DENIED:
            ToastUtils.showResourceToastShort(R.string.errcode_deny);
            finish();
            break;
          // Other error codes take no action here.
          default:
            break;
        }
      } else {
        //绑定模式 - 通过eventbus 回调数据
        EventBusCompat.post(new WechatAuthEvent(baseResp));
        EventBus.getDefault().post(new WechatAuthEvent(baseResp));
        finish();
      }
      // 分享类型
    } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
      // Only a successful share posts SharedValues; cancel and deny just close the activity.
      switch (baseResp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
          // 分享回调
          EventBus.getDefault().post(new SharedValues());

          finish();
          break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
          finish();
          break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
          finish();
          break;
      }
    } else if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) { // 微信小程序回调
      String extMsg = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;
      // Coming back from a mini program goes to the same home-or-launcher routing as a request
      // from WeChat.
      openHomeOrLauncher();
    }
  }

  /**
   * 发送微信请求
   */
  public static void startWeChatAuth(Context context, boolean loginMode, String source) {
    // The source is recorded even when WeChat is missing, but isLoginMode and authState change
    // only when the request is actually sent.
    WXEntryActivity.source = source;

    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
    api.registerApp("YOUR_WECHAT_APP_ID");
    if (api.isWXAppInstalled()) {
      isLoginMode = loginMode;
      final SendAuth.Req req = new SendAuth.Req();
      req.scope = "snsapi_userinfo";
      // 130 random bits written in base 32 give at most 26 characters, since each digit holds 5
      // bits.
      authState = new BigInteger(130, new SecureRandom()).toString(32);
      req.state = authState;
      api.sendReq(req);
    } else {
      ToastUtils.showShortToast("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1\uff01");
    }
  }

  private void handleWxIntent(Intent intent) {
    // setIntent makes getIntent return the latest callback intent rather than the one that first
    // started the activity.
    setIntent(intent);
    api.handleIntent(intent, this);
  }

  /**
   * Returns false, leaving the pending token unchanged, when nothing is pending or the state
   * differs, including a null state. On a match it clears the token and returns true.
   */
  private static boolean consumeAuthState(@Nullable String state) {
    String expected = authState;
    if (expected == null || !expected.equals(state)) {
      return false;
    }
    authState = null;
    return true;
  }
}
