/*
 * Provides a base MVP screen whose subclass content sits inside a LoadingLayout under a TitleBar.
 * onCreate registers the activity with ActivityStack, sets the shared layout, then runs initView,
 * initData and initListener in that order; initView inflates the subclass layout, binds views,
 * then creates and attaches the presenter, loads the first data and starts the presenter. Layout
 * spinner and modal dialog share one request counter so overlapping requests keep loading visible
 * until the last one ends. Lifecycle callbacks forward to the presenter and to Umeng analytics,
 * and onDestroy disposes subscriptions, detaches the presenter and leaves the stack.
 */
package com.ixtetia.oolagongyi.comm.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.dialogs.LoadingDialog;
import com.ixtetia.oolagongyi.comm.callback.TextPairCallback;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest;
import com.ixtetia.oolagongyi.comm.utils.ActivityStack;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.umeng.analytics.MobclickAgent;
import com.youngfeng.snake.Snake;
import com.youngfeng.snake.annotations.EnableDragToClose;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

@EnableDragToClose()
public abstract class BaseMvpToTopActivity<P extends BasePresenter> extends AppCompatActivity {


  /**
   * The status codes accepted by showLoadStatus and showStatusWithCallback.
   */
  public static final int CODE_LOADING = 2457;
  public static final int CODE_RETRY = 4096;
  public static final String SAVE_KEY = "save";
  private P presenter;
  private CompositeDisposable compositeDisposable;
  protected Activity activity;
  private LoadingDialog loadingDialog;
  /**
   * Outstanding-request count shared by showLoading3/endLoading and
   * showLoadingDialog/dismissLoadingDialog; it is clamped at zero when decremented.
   */
  private volatile int requestCount = 0;
  protected LoadingLayout loadingLayout;
  protected TitleBar titleBar;

  public abstract String getTitleText();

  public abstract String getSubTitle();

  protected abstract void initData();

  public abstract P createPresenter();

  public abstract int getLayoutId();

  public abstract void loadInitialData();

  /**
   * Returning false skips only the per-page start and end events; the session onResume and onPause
   * events are still sent.
   */
  protected boolean isPageTrackingEnabled() {
    return true;
  }

  public void onContentInflated() {
  }

  protected void unregisterEventBus() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  protected abstract void onRetry();


  /**
   * Turns off the drag-to-close gesture that the class annotation enables, and only if it is
   * currently on.
   */
  protected void resetDragToClose() {
    if (Snake.dragToCloseEnabled(this)) {
      Snake.enableDragToClose(this, false);
    }
  }

  /**
   * Nulling the field lets a later getCompositeDisposable call create a fresh container instead of
   * returning a disposed one.
   */
  protected void disposeAll() {
    if (compositeDisposable != null) {
      compositeDisposable.dispose();
      compositeDisposable = null;
    }
  }


  public void hideLoading() {
    if (loadingLayout != null) {
      loadingLayout.hideLoading();
    }
  }

  public CompositeDisposable getCompositeDisposable() {
    if (compositeDisposable == null) {
      compositeDisposable = new CompositeDisposable();
    }
    return compositeDisposable;
  }


  public View findView(int id) {
    return findViewById(id);
  }

  public P getPresenter() {
    return presenter;
  }

  public void showHeader() {
    showHeaderLayout();
    showBackButton();
    hideRightButton();
  }

  // 隐藏返回按钮
  public void hideBackButton() {
    if (titleBar != null) {
      titleBar.setBackVisible(false);
    }
  }

  /**
   * Example: two showLoading3 calls raise the count to 2; the first endLoading leaves 1 and the
   * layout keeps spinning, the second reaches 0 and hides it. Extra calls at 0 stay at 0.
   */
  public void endLoading() {
    requestCount--;
    if (requestCount < 0) {
      requestCount = 0;
    }
    if (loadingLayout != null && requestCount == 0) {
      loadingLayout.hideLoading();
    }
  }

  //隐藏加载框
  public void dismissLoadingDialog() {
    requestCount--;
    if (requestCount < 0) {
      requestCount = 0;
    }
    if (loadingDialog != null && requestCount == 0) {
      loadingDialog.dismiss();
    }
  }

  // 隐藏右侧按钮
  public void hideRightButton() {
    if (titleBar != null) {
      titleBar.setRightVisible(false);
    }
  }

  public void hideHeaderLayout() {
    if (titleBar != null) {
      titleBar.setVisibility(View.GONE);
    }
  }

  protected void registerEventBus() {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }


  // 显示返回按钮
  public void showBackButton() {
    if (titleBar != null) {
      titleBar.setBackVisible(true);
    }
  }

  // 显示加载框
  public void showLoading3() {
    // Counted even when loadingLayout is null, so each call still needs a matching endLoading.
    requestCount++;
    if (loadingLayout != null) {
      // The isLoading check avoids restarting a spinner already showing for an earlier request.
      if (!loadingLayout.isLoading()) {
        loadingLayout.showLoading();
      }
    }
  }

  //显示加载框
  public void showLoadingDialog() {
    if (this.loadingDialog == null) {
      // Created lazily and reused for later calls.
      this.loadingDialog = new LoadingDialog(this);
    }
    requestCount++;
    loadingDialog.show();
  }

  // 显示右侧按钮
  public void showRightButton() {
    if (titleBar != null) {
      titleBar.setRightVisible(true);
    }
  }

  public void showHeaderLayout() {
    if (titleBar != null) {
      titleBar.setVisibility(View.VISIBLE);
    }
  }


  /**
   * No null check on titleBar, so this works only after initView has found it.
   */
  public void customBackClickListener(View.OnClickListener backClickListener) {
    titleBar.setBackClickListener(backClickListener);
  }

  public void customRightClickListener(View.OnClickListener rightClickListener) {
    titleBar.setRightClickListener(rightClickListener);
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, 0);
  }

  public void initView() {
    loadingLayout = findViewById(R.id.loading_layout);
    titleBar = findViewById(R.id.mvp_title);
    int layoutResID = getLayoutId();
    // Every screen starts with the header shown, a back button and no right button.
    showHeader();

    // Inflated without a parent and then added to loadingLayout, so the loading, empty and
    // no-network states are drawn in the same container as the content.
    final View view = LayoutInflater.from(this).inflate(layoutResID, null);
    loadingLayout.addView(view);
    onContentInflated();
    // Binding comes after the content is added, so views in the subclass layout can be found.
    ButterKnife.bind(this);
    // The title bar text comes from getSubTitle, not getTitleText.
    String title = getSubTitle();
    titleBar.setTitle(title);
    // A null presenter is allowed; attachView and onStart are then skipped.
    presenter = createPresenter();
    if (presenter != null) {
      presenter.attachView(this);
    }
    loadInitialData();
    if (presenter != null) {
      presenter.onStart();
    }
  }

  public abstract void initListener();



  public void showLoadingLayout() {
    if(loadingLayout!=null){
      loadingLayout.showLoading();
    }
  }

  /**
   * Codes other than the two constants are ignored; the retry state calls onRetry when tapped.
   */
  public void showLoadStatus(int code, String msg) {
    switch (code) {
      case CODE_LOADING:
        loadingLayout.showEmpty(msg);
        break;
      case CODE_RETRY:
        loadingLayout.showNoNet(v -> onRetry());
        break;
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityStack.getInstance().addActivity(this);
    setContentView(R.layout.activity_base_totop_layout);
    activity = this;
    initView();
    initData();
    initListener();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    disposeAll();
    if (presenter != null) {
      presenter.detachView();
    }
    unregisterEventBus();
    ActivityStack.getInstance().removeActivity(this);
  }


  @Override
  protected void onPause() {
    super.onPause();
    if (presenter != null) {
      presenter.onPause();
    }
    if (isPageTrackingEnabled()) {
      // The page name is the runtime subclass's simple name, so each screen is tracked separately.
      MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
    MobclickAgent.onPause(this);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }


  @Override
  protected void onResume() {
    super.onResume();
    if (presenter != null) {
      presenter.onResume();
    }
    if (isPageTrackingEnabled()) {
      MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }
    MobclickAgent.onResume(this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    super.onSaveInstanceState(outState, outPersistentState);
    if (this.presenter != null) {
      // The bundles being written are handed to the presenter.
      this.presenter.restoreState(outState, outPersistentState);
    }
  }

  @Override
  public void startActivity(Intent intent) {
    super.startActivity(intent);
    // Passing 0 for both animations turns off the transition, matching finish.
    overridePendingTransition(0, 0);
  }

  /**
   * Like showLoadStatus, but the empty state also receives a callback; unknown codes do nothing.
   */
  public void showStatusWithCallback(int code, String msg, TextPairCallback callback) {
    switch (code) {
      case CODE_LOADING:
        loadingLayout.showEmptyWithAction(msg,callback);
        break;
      case CODE_RETRY:
        loadingLayout.showNoNet(v -> onRetry());
        break;
    }
  }
}
