/*
 * Hosts a web page in a com.tencent.smtt.sdk WebView created in code inside a loading view, with a
 * title bar, a progress bar and pull-to-refresh. onCreate reads the url, title, shareable, refresh
 * and splash flags from the Intent, wires the page callbacks and subscribes to app events. It then
 * loads the url or shows the no-network view. All web storage is deleted through WebStorage before
 * a pull refresh, a login-token reload, a SyncEvent close and an exit through back or the
 * title-bar icon. The start helpers first show the user agreement dialog when UserAgreementHelper
 * asks for it and launch only after acceptance. The activity also shows VersionCheckPresenter
 * results.
 */
package com.ixtetia.oolagongyi.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.PushBean;
import com.ixtetia.oolagongyi.comm.beans.Version;
import com.ixtetia.oolagongyi.comm.utils.NetworkInformation;
import com.ixtetia.oolagongyi.comm.utils.WebUtils2;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.WebLoadingView;
import com.ixtetia.oolagongyi.event.FlagHolder;
import com.ixtetia.oolagongyi.event.LoginTokenEvent;
import com.ixtetia.oolagongyi.event.ShowTipEvent;
import com.ixtetia.oolagongyi.event.SyncEvent;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.web.bridge.UpdateCallback;
import com.ixtetia.oolagongyi.web.listener.TbsWebPageListener;
import com.ixtetia.oolagongyi.web.utils.MyWebChromeClient;
import com.ixtetia.oolagongyi.web.utils.WebViewConfigUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * WebView页面
 */
public class WebViewActivity extends BaseActivity implements VersionContract.VersionView, UpdateCallback {

  /**
   * Set from the intent in onCreate; true only for intents built by createPushIntent.
   */
  private boolean fromSplash = false;
  private static final String EXTRA_NEED_REFRESH = "isNeedRefresh";
  private static final String EXTRA_FROM_SPLASH = "isFromSplash";
  private WebView webView;
  private TitleBar titleBar;
  private ProgressBar progressBar;
  private SmartRefreshLayout refreshLayout;
  private WebLoadingView loadingView;
  /**
   * Turned on by a ShowTipEvent and not reset here; from then on, leaving always goes to the main
   * screen.
   */
  private boolean networkBusy = false;
  /**
   * Reloads the page when the reload button's delayed message arrives.
   */
  WebActivityHandler handler;
  VersionCheckPresenter presenter;
  /**
   * Null until onCreate; onActivityResult checks for that before forwarding.
   */
  private MyWebChromeClient chromeClient;

  /**
   * PUSH_EXTRAS exists only on push intents; otherwise null is passed to startWithPush.
   */
  private void openMain() {
    MainNewActivity.startWithPush(this, (PushBean)getIntent().getSerializableExtra("PUSH_EXTRAS"));
  }

  /**
   * This screen checks connectivity itself with NetworkInformation in onCreate and in the
   * no-network button.
   */
  @Override
  public boolean isNetworkCheckEnabled() {
    return false;
  }

  /**
   * Lets the presenter tie its version request to this activity's disposables.
   */
  @Override
  public CompositeDisposable getSubscriber() {
    return getDisposables();
  }

  /**
   * The loading shown here is hidden by whichever of onVersionLoaded or onVersionError the
   * presenter calls.
   */
  @Override
  public void getVersion() {
    showLoading2();
    presenter.checkVersion();
  }

  /**
   * A pull deletes all web storage and then reloads, so the reloaded page starts without storage
   * from the earlier load; load-more is always off. Calling this again replaces the listener.
   */
  public void setupRefresh(boolean enabled) {
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 刷新页面
        WebStorage.getInstance().deleteAllData();
        webView.reload();
      }
    });
    refreshLayout.setEnableRefresh(enabled);
  }

  /**
   * Forwards results to the share SDK and to the chrome client, once the client exists.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    if (null != chromeClient) {
      chromeClient.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onBackPressed() {

    // While busy, history is ignored: toast, main screen, finish, with no storage wipe on this
    // path.
    if (networkBusy) {
      ToastUtils.showShortToast("网络繁忙，请稍后重试");
      openMain();
      finish();
      return;
    }

    // Only when there is no history left does back wipe storage and close the activity.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      if (fromSplash) {
        // 从启动页进入时返回首页
        openMain();
      }
      WebStorage.getInstance().deleteAllData();
      finish();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_banner_detail);

    // Also consulted each time the no-network reload button is pressed.
    NetworkInformation information = new NetworkInformation(this);
    fromSplash = getIntent().getBooleanExtra(EXTRA_FROM_SPLASH, false);

    // Delivers FlagHolder events to onPayEvent until onDestroy unregisters.
    EventBus.getDefault().register(this);
    handler = new WebActivityHandler(this);
    presenter = new VersionCheckPresenter();
    presenter.attachView(this);

    loadingView = (WebLoadingView) findViewById(R.id.v_loadingLayout);
    // Reload after an error waits for the handler, back_main opens the main screen, and the
    // no-network button retries only when a network is present.
    loadingView.setListener((v, id) -> {
      switch (id) {
        case R.id.reload_btn:
          // 延时重新加载
          loadingView.showLoading();
          // WebActivityHandler reloads one second later, and only if webView is still set.
          handler.sendEmptyMessageDelayed(0, 1000);
          break;
        case R.id.back_main:
          openMain();
          finish();
          break;
        case R.id.no_net_reload_btn: {
          if (information.getNetworkType().equals("NONE")) {
            return;
          }
          loadingView.hideLoading();
          // Refresh follows the intent flag, default true, now that loading can start.
          setupRefresh(getIntent().getBooleanExtra(EXTRA_NEED_REFRESH, true));
          webView.loadUrl(getIntent().getStringExtra("url"));
          break;
        }
        default:
          break;
      }
    });

    titleBar = (TitleBar) findViewById(R.id.v_titleBar);
    titleBar.setTitle(getIntent().getStringExtra("title"));
    // Never steps through history; outside the busy case it wipes storage, opening the main screen
    // first when launched from splash.
    titleBar.setBackIcon(R.mipmap.top_return_web, new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        if (networkBusy) {
          ToastUtils.showShortToast("网络繁忙，请稍后重试");
          openMain();
          finish();
          return;
        }

        if (fromSplash) {
          // 从启动页进入时返回首页
          openMain();
        }
        WebStorage.getInstance().deleteAllData();
        finish();
      }
    });

    // Built in code and added inside the loading view, which overlays it with its loading, error
    // and no-network states.
    webView = new WebView(this);
    loadingView.addView(webView);
    progressBar = (ProgressBar) findViewById(R.id.progressBar1);
    WebViewConfigUtil.setupWebView(this, webView, titleBar, this, getDisposables());
    chromeClient = WebViewConfigUtil.setupChromeClient(this, webView, new TbsWebPageListener() {

      @Override
      public void onTitleReceived(WebView view, String title) {
        titleBar.setTitle(title);
      }

      @Override
      public void onPageFinished(WebView view) {
        // Page load done: remove the loading cover and stop any pull-refresh spinner.
        loadingView.hideLoading();
        refreshLayout.finishRefresh();
      }

      @Override
      public void showError(WebView view) {
        refreshLayout.finishRefresh();
        loadingView.showEmpty("");
      }

      @Override
      public void onProgress(WebView view, int progress) {
        // Hidden at 100; a progress of 60 shows the bar with progress 60.
        if (progress == 100) {
          progressBar.setVisibility(View.GONE);
        } else {
          progressBar.setVisibility(View.VISIBLE);
          progressBar.setProgress(progress);
        }
      }
    }, getIntent().getStringExtra("url"));

    // Sharing item shown only when the intent's shareable extra is true.
    titleBar.setRightVisible(getIntent().getBooleanExtra("shareable", false));
    loadingView.showLoading();


    // A new login token wipes web storage before reloading, so the page loads with the new login
    // state.
    EventBusCompat.subscribe(getLifecycle(), LoginTokenEvent.class, new EventBusCompat.Subscriber<LoginTokenEvent>() {
      @Override
      protected void onEvent(LoginTokenEvent event) {
        WebStorage.getInstance().deleteAllData();
        webView.reload();
      }
    });

    // A SyncEvent wipes web storage and closes the activity.
    EventBusCompat.subscribe(getLifecycle(), SyncEvent.class, new EventBusCompat.Subscriber<SyncEvent>() {
      @Override
      protected void onEvent(SyncEvent event) {
        WebStorage.getInstance().deleteAllData();
        finish();
      }
    });

    EventBusCompat.subscribe(getLifecycle(), ShowTipEvent.class, new EventBusCompat.Subscriber<ShowTipEvent>() {
      @Override
      protected void onEvent(ShowTipEvent event) {
        // 标记网络繁忙，返回时直接回到首页
        networkBusy = true;
      }
    });

    // Must be found before loadUrl, because the page callbacks call finishRefresh on it.
    refreshLayout = (SmartRefreshLayout) findViewById(R.id.v_refreshLayout);

    // Offline: show the no-network view with refresh disabled; its reload button loads the url
    // later.
    if (information.getNetworkType().equals("NONE")) {
      loadingView.showNoNet("");
      setupRefresh(false);
    } else {
      webView.loadUrl(getIntent().getStringExtra("url"));
      setupRefresh(getIntent().getBooleanExtra(EXTRA_NEED_REFRESH, true));
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // webView is nulled after this so a queued handler reload is skipped.
    WebUtils2.destroyWebView(webView);
    if (loadingView != null) {
      loadingView.hideLoading();
    }
    webView = null;
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    WebUtils2.pauseWebView(webView);
  }

  @Override public void onResume() {
    super.onResume();
    WebUtils2.resumeWebView(webView);
  }

  /**
   * 10086 comes from VersionCheckPresenter when no newer version exists; every other code shows
   * the busy toast.
   */
  @Override
  public void onVersionError(int code) {
    hideLoading2();
    if (code == 10086) {
      ToastUtils.showShortToast("当前应用已是最新版本");
    } else {
      ToastUtils.showShortToast("网络繁忙，请稍后重试");
    }
  }

  /**
   * When UserAgreementHelper.hasInstitution() is true, the activity starts only after the
   * agreement dialog is accepted, and refusing does nothing; refresh is always on.
   */
  public static void start(Context ctx, String url, @StringRes int title, boolean isShare) {
    if (UserAgreementHelper.hasInstitution()){
      UserAgreementHelper.showAgreementDialog(ctx, new UserAgreementHelper
          .AgreementCallback() {

        @Override
        public void onAccepted() {
          ctx.startActivity(WebViewActivity.createIntentWithTitleRes(ctx, url, title, isShare));
        }

        @Override
        public void onRefused() {
        }
      });
    }else {
      ctx.startActivity(WebViewActivity.createIntentWithTitleRes(ctx, url, title, isShare));
    }
  }


  @Override
  public void onVersionLoaded(Version version) {
    hideLoading2();
    new TipDialogUtils(this).showVersionUpdateDialogWithCallback(version, null, null);
  }

  /**
   * A FlagHolder on EventBus calls the page's payByAppCallback script on the main thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPayEvent(FlagHolder holder) {
    webView.loadUrl("javascript:payByAppCallback()");
  }

  /**
   * start with sharing off.
   */
  public static void startWithTitleRes(Context context, String url, @StringRes int titleRes) {
    start(context, url, titleRes,false);
  }

  /**
   * Same agreement gate as start, with a literal title, sharing off and the caller's refresh flag.
   */
  public static void startWithTitle(Context ctx, String url, String title, boolean needRefresh) {
    if (UserAgreementHelper.hasInstitution()){
      UserAgreementHelper.showAgreementDialog(ctx, new UserAgreementHelper
          .AgreementCallback() {

        @Override
        public void onAccepted() {
          ctx.startActivity(WebViewActivity.createIntent(ctx, url, title, false, needRefresh));
        }

        @Override
        public void onRefused() {
        }
      });
    }else {
      ctx.startActivity(WebViewActivity.createIntent(ctx, url, title, false, needRefresh));
    }
  }


  public static Intent createIntent(Context context, String url, String title, boolean shareable, boolean needRefresh) {
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("title", title);
    intent.putExtra("shareable", shareable);

    intent.putExtra(EXTRA_NEED_REFRESH, needRefresh);

    // Starting an activity from a non-Activity context, such as an application context, requires
    // FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP is added with it.
    if (!(context instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    return intent;
  }

  public static Intent createIntentWithTitleRes(Context context, String url, @StringRes int title, boolean isShare) {
    return WebViewActivity.createIntent(context, url, context.getString(title),isShare,true);
  }

  /**
   * Marks the launch as from splash so exiting the first page opens the main screen with the push
   * extras; no task flags are set here.
   */
  public static Intent createPushIntent(Context context, String url, int titleResId, boolean shareable, PushBean extras) {
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("title", context.getString(titleResId));
    intent.putExtra("shareable", shareable);
    intent.putExtra(EXTRA_NEED_REFRESH, true);
    intent.putExtra(EXTRA_FROM_SPLASH, true);
    intent.putExtra("PUSH_EXTRAS",extras);

    return intent;
  }

  /**
   * The weak reference stops a delayed message from keeping a finished activity reachable.
   */
  public static class WebActivityHandler extends Handler {
    WeakReference<WebViewActivity> activityRef;

    public WebActivityHandler(WebViewActivity activity) {
      activityRef = new WeakReference<WebViewActivity>(activity);
    }

    /**
     * Every message reloads, regardless of its contents, unless the activity has been collected or
     * its webView cleared by onDestroy.
     */
    @Override
    public void dispatchMessage(Message msg) {
      WebViewActivity activity = activityRef.get();
      if (activity != null && activity.webView != null) {
        activity.webView.reload();
      }
    }
  }

}
