/*
 * Hosts a web page in a platform WebView created in code and placed inside a loading view, with a
 * title bar, a progress bar and pull-to-refresh. onCreate reads the url, title, shareable, refresh
 * and splash flags from the launching Intent and wires the page callbacks. It then subscribes to
 * app events and either loads the url or shows the no-network view. Page callbacks drive the
 * title, the progress bar, the loading view and the end of a pull refresh, while the networkBusy
 * and fromSplash flags decide whether leaving opens the main screen. The activity is also the view
 * for VersionCheckPresenter, whose results appear as toasts or an update dialog.
 */
package com.ixtetia.oolagongyi.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.PushBean;
import com.ixtetia.oolagongyi.comm.beans.Version;
import com.ixtetia.oolagongyi.comm.utils.NetworkInformation;
import com.ixtetia.oolagongyi.comm.utils.WebUtils;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.WebLoadingView;
import com.ixtetia.oolagongyi.event.FlagHolder;
import com.ixtetia.oolagongyi.event.LoginTokenEvent;
import com.ixtetia.oolagongyi.event.ShowTipEvent;
import com.ixtetia.oolagongyi.event.SyncEvent;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.web.bridge.UpdateCallback;
import com.ixtetia.oolagongyi.web.listener.WebPageListener;
import com.ixtetia.oolagongyi.web.utils.NormalMyWebChromeClient;
import com.ixtetia.oolagongyi.web.utils.NormalWebViewConfigUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * WebViewActivity(非tbsWebView)
 */
public class NormalWebViewActivity extends BaseActivity implements VersionContract.VersionView, UpdateCallback {

  /**
   * True only when launched through createPushIntent; closing from the first page then opens the
   * main screen before finishing.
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
   * Set by a ShowTipEvent and never reset in this class; once true, both back paths skip web
   * history and go straight to the main screen.
   */
  private boolean networkBusy = false;
  /**
   * Receives the delayed message posted by the reload button and reloads the page when it arrives.
   */
  NormalActivityHandler handler;
  VersionCheckPresenter presenter;
  /**
   * Kept so onActivityResult can forward results to it; null until onCreate assigns it.
   */
  private NormalMyWebChromeClient chromeClient;

  /**
   * Forwards the PushBean put in by createPushIntent; intents from createIntent carry no such
   * extra, so null is passed.
   */
  private void openMain() {
    MainNewActivity.startWithPush(this, (PushBean)getIntent().getSerializableExtra("PUSH_EXTRAS"));
  }

  /**
   * Connectivity is checked here directly, in onCreate and in the no-network reload button,
   * through NetworkInformation.
   */
  @Override
  public boolean isNetworkCheckEnabled() {
    return false;
  }

  /**
   * The presenter registers its version request with these disposables through ResultSubscriber.
   */
  @Override
  public CompositeDisposable getSubscriber() {
    return getDisposables();
  }

  /**
   * The loading indicator shown here is hidden again by onVersionLoaded or onVersionError,
   * whichever the presenter calls.
   */
  @Override
  public void getVersion() {
    showLoading2();
    presenter.checkVersion();
  }

  /**
   * Load-more is always off and a pull only reloads the WebView; the spinner stops when
   * onPageFinished or showError calls finishRefresh. A second call, from the no-network button,
   * replaces the listener.
   */
  public void setupRefresh(boolean enabled) {
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 刷新页面
        webView.reload();
      }
    });
    refreshLayout.setEnableRefresh(enabled);
  }

  /**
   * Results go to the share SDK and then to the chrome client; the null check covers a result that
   * arrives before onCreate has set the client.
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

    // The busy flag overrides history: show the toast, open the main screen and close.
    if (networkBusy) {
      ToastUtils.showShortToast("网络繁忙，请稍后重试");
      openMain();
      finish();
      return;
    }

    // Back steps through web history first; only on the first page does it close the activity.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      if (fromSplash) {
        // 从启动页进入时返回首页
        openMain();
      }
      finish();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_banner_detail);

    // Used for the first load below and again each time the no-network reload button is pressed.
    NetworkInformation information = new NetworkInformation(this);
    fromSplash = getIntent().getBooleanExtra(EXTRA_FROM_SPLASH, false);

    // Needed for onPayEvent; onDestroy unregisters it.
    EventBus.getDefault().register(this);
    handler = new NormalActivityHandler(this);
    presenter = new VersionCheckPresenter();
    presenter.attachView(this);
    loadingView = (WebLoadingView) findViewById(R.id.v_loadingLayout);
    // Handles the buttons inside the loading view: retry after an error, go to the main screen, or
    // retry after no network.
    loadingView.setListener((v, id) -> {
      switch (id) {
        case R.id.reload_btn:
          // 延时重新加载
          loadingView.showLoading();
          // The message's contents are ignored; one second later NormalActivityHandler reloads the
          // page if the activity and its WebView still exist.
          handler.sendEmptyMessageDelayed(0, 1000);
          break;
        case R.id.back_main:
          openMain();
          finish();
          break;
        case R.id.no_net_reload_btn: {
          // Still offline, so the no-network view stays as it is.
          if (information.getNetworkType().equals("NONE")) {
            return;
          }
          loadingView.hideLoading();
          // Pull-to-refresh was off while offline; now it follows the intent flag, which defaults
          // to true.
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
    // Unlike the system back key, this icon never steps through web history; it always leaves the
    // activity.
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
        finish();
      }
    });

    // Built in code and placed inside the loading view, which covers it while showing the loading,
    // error or no-network states.
    webView = new WebView(this);
    loadingView.addView(webView);
    progressBar = (ProgressBar) findViewById(R.id.progressBar1);

    NormalWebViewConfigUtil.setupWebView(this, webView, titleBar, this, getDisposables());

    chromeClient = NormalWebViewConfigUtil.setupChromeClient(this, webView, new WebPageListener() {
      @Override
      public void onTitleReceived(WebView view, String title) {
        // The page's own title replaces the one passed in the intent.
        titleBar.setTitle(title);
      }

      @Override
      public void onPageFinished(WebView view) {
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
        // At 100 the bar is hidden; any other value shows it, so a progress of 40 shows the bar
        // filled to 40.
        if (progress == 100) {
          progressBar.setVisibility(View.GONE);
        } else {
          progressBar.setVisibility(View.VISIBLE);
          progressBar.setProgress(progress);
        }
      }
    }, getIntent().getStringExtra("url"));

    // The right title-bar item is shown only when the intent sets shareable; it defaults to false.
    titleBar.setRightVisible(getIntent().getBooleanExtra("shareable", false));
    loadingView.showLoading();


    // Lifecycle-bound subscriptions: a new login token reloads the page, a SyncEvent closes the
    // activity and a ShowTipEvent sets the busy flag.
    EventBusCompat.subscribe(getLifecycle(), LoginTokenEvent.class, new EventBusCompat.Subscriber<LoginTokenEvent>() {
      @Override
      protected void onEvent(LoginTokenEvent event) {
        webView.reload();
      }
    });

    EventBusCompat.subscribe(getLifecycle(), SyncEvent.class, new EventBusCompat.Subscriber<SyncEvent>() {
      @Override
      protected void onEvent(SyncEvent event) {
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

    // Looked up before any url is loaded below, because onPageFinished and showError call
    // finishRefresh on it.
    refreshLayout = (SmartRefreshLayout) findViewById(R.id.v_refreshLayout);

    // When offline, the no-network view is shown and refresh stays off until its reload button
    // finds a network.
    if (information.getNetworkType().equals("NONE")) {
      loadingView.showNoNet("");
      setupRefresh(false);
    } else {
      webView.loadUrl(getIntent().getStringExtra("url"));
      setupRefresh(getIntent().getBooleanExtra(EXTRA_NEED_REFRESH, true));
    }
  }

  /**
   * After super.onDestroy the WebView is cleared and its field set to null, so a reload message
   * still queued in the handler does nothing.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    WebUtils.clearWebView(webView);
    if (loadingView != null) {
      loadingView.hideLoading();
    }
    webView = null;
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    WebUtils.pauseWebView(webView);
  }

  @Override public void onResume() {
    super.onResume();
    WebUtils.resumeWebView(webView);
  }

  /**
   * 10086 is the code VersionCheckPresenter sends when there is no newer version; any other code,
   * including request failures, shows the busy toast.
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
   * Takes the title as a string resource; refresh is always enabled because
   * createIntentWithTitleRes passes true.
   */
  public static void start(Context context, String url, @StringRes int title, boolean isShare) {
    context.startActivity(NormalWebViewActivity.createIntentWithTitleRes(context, url, title, isShare));
  }

  @Override
  public void onVersionLoaded(Version version) {
    hideLoading2();
    // Shows the update dialog for the newer version, with both extra arguments null.
    new TipDialogUtils(this).showVersionUpdateDialogWithCallback(version, null, null);
  }

  /**
   * Any FlagHolder posted on EventBus runs the page's payByAppCallback script on the main thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPayEvent(FlagHolder holder) {
    webView.loadUrl("javascript:payByAppCallback()");
  }

  /**
   * Same as start with sharing turned off.
   */
  public static void startWithTitleRes(Context context, String url, @StringRes int titleRes) {
    start(context, url, titleRes,false);
  }

  /**
   * Takes a literal title; sharing is off and the caller picks the refresh flag.
   */
  public static void startWithTitle(Context context, String url, String title, boolean needRefresh) {
    context.startActivity(NormalWebViewActivity.createIntent(context, url, title, false, needRefresh));
  }

  /**
   * The splash flag and PUSH_EXTRAS are left unset, so fromSplash reads false and openMain
   * receives no PushBean.
   */
  public static Intent createIntent(Context context, String url, String title, boolean shareable, boolean needRefresh) {
    Intent intent = new Intent(context, NormalWebViewActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("title", title);
    intent.putExtra("shareable", shareable);

    intent.putExtra(EXTRA_NEED_REFRESH, needRefresh);
    return intent;
  }

  public static Intent createIntentWithTitleRes(Context context, String url, @StringRes int title, boolean isShare) {
    return NormalWebViewActivity.createIntent(context, url, context.getString(title),isShare,true);
  }

  /**
   * Sets the splash flag so leaving the first page opens the main screen with these extras;
   * refresh is always enabled.
   */
  public static Intent createPushIntent(Context context, String url, int titleResId, boolean shareable, PushBean extras) {
    Intent intent = new Intent(context, NormalWebViewActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("title", context.getString(titleResId));
    intent.putExtra("shareable", shareable);
    intent.putExtra(EXTRA_NEED_REFRESH, true);
    intent.putExtra(EXTRA_FROM_SPLASH, true);
    intent.putExtra("PUSH_EXTRAS",extras);
    return intent;
  }

  /**
   * Holds the activity through a weak reference, so a pending delayed message does not keep a
   * finished activity reachable.
   */
  public static class NormalActivityHandler extends Handler {
    WeakReference<NormalWebViewActivity> activityRef;

    public NormalActivityHandler(NormalWebViewActivity activity) {
      activityRef = new WeakReference<NormalWebViewActivity>(activity);
    }

    /**
     * Overriding dispatchMessage makes every message trigger a reload, whatever its what value;
     * the checks skip it once the activity is collected or onDestroy has cleared webView.
     */
    @Override
    public void dispatchMessage(Message msg) {
      NormalWebViewActivity activity = activityRef.get();
      if (activity != null && activity.webView != null) {
        activity.webView.reload();
      }
    }
  }

}
