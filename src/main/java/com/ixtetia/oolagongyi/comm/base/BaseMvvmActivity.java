/*
 * Provides a base MVVM screen that wraps subclass content in a LoadingLayout under a TitleBar.
 * onCreate registers with ActivityStack, sets the shared layout and runs initView, initData and
 * initListener in order; initView inflates the subclass layout, binds views, sets the title from
 * getTitleText and finally calls initViewModel. Layout spinner and loading dialog share one
 * request counter so loading stays visible until every started request has ended. onDestroy
 * disposes subscriptions, unregisters from EventBus and leaves the stack, and pause and resume
 * report to Umeng analytics.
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
public abstract class BaseMvvmActivity extends AppCompatActivity {

  /**
   * showLoadStatus and showStatusWithCallback switch on these two codes; other values do nothing.
   */
  public static final int SAVE_CODE_LOADING = 2457;
  public static final int CODE_RETRY = 4096;
  private CompositeDisposable compositeDisposable;
  protected Activity activity;
  private LoadingDialog loadingDialog;
  /**
   * Pending-request count shared by showLoading/endLoading and
   * showLoadingDialog/dismissLoadingDialog, never allowed below zero.
   */
  private volatile int requestCount = 0;
  protected LoadingLayout loadingLayout;
  protected TitleBar titleBar;

  public abstract String getTitleText();

  protected abstract void initData();

  public abstract void initViewModel();

  public abstract int getLayoutId();

  /**
   * False drops only the page start and end events; session pause and resume are still reported.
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
   * Disables the drag-to-close gesture turned on by the class annotation, when it is on.
   */
  protected void resetDragToClose() {
    if (Snake.dragToCloseEnabled(this)) {
      Snake.enableDragToClose(this, false);
    }
  }

  /**
   * The field is nulled after dispose so getCompositeDisposable hands out a new container
   * afterwards.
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

  protected CompositeDisposable getCompositeDisposable() {
    if (compositeDisposable == null) {
      compositeDisposable = new CompositeDisposable();
    }
    return compositeDisposable;
  }

  public View findView(int id) {
    return findViewById(id);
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
   * Hides the spinner only when the last outstanding request ends; example: after three
   * showLoading calls, two endLoading calls leave 1 and the spinner stays.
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
  public void showLoading() {
    // The counter rises even if loadingLayout is null, so each call needs a matching endLoading.
    requestCount++;
    if (loadingLayout != null) {
      if (!loadingLayout.isLoading()) {
        loadingLayout.showLoading();
      }
    }
  }

  /**
   * Shows the spinner without touching the counter, so no endLoading is owed for it.
   */
  public void forceShowLoading() {
    if (loadingLayout != null) {
      loadingLayout.showLoading();
    }
  }

  //显示加载框
  public void showLoadingDialog() {
    if (this.loadingDialog == null) {
      // Built on first use and reused afterwards.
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
   * titleBar is used without a null check, so call this only after initView.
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
    showHeader();

    // Inflated without a parent and added to loadingLayout, which holds the content alongside its
    // loading, empty and no-network states.
    final View view = LayoutInflater.from(this).inflate(layoutResID, null);
    loadingLayout.addView(view);
    onContentInflated();
    // Binding after the content is added lets views from the subclass layout be found.
    ButterKnife.bind(this);
    String title = getTitleText();
    titleBar.setTitle(title);
    // Runs last, when views and title are ready, so view-model observers can update bound views.
    initViewModel();
  }

  public abstract void initListener();

  public void showLoadStatus(int code, String msg) {
    switch (code) {
      case SAVE_CODE_LOADING:
        loadingLayout.showEmpty(msg);
        break;
      case CODE_RETRY:
        // The no-network view's tap handler calls onRetry.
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
    // The shared frame must contain views with ids loading_layout and mvp_title, since initView
    // uses both without null checks.
    setContentView(R.layout.activity_base_layout);
    activity = this;
    initView();
    initData();
    initListener();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    disposeAll();
    unregisterEventBus();
    ActivityStack.getInstance().removeActivity(this);
  }


  @Override
  protected void onPause() {
    super.onPause();
    if (isPageTrackingEnabled()) {
      // Tracked under the runtime subclass's simple name.
      MobclickAgent.onPageEnd(getClass().getSimpleName());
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
    if (isPageTrackingEnabled()) {
      MobclickAgent.onPageStart(getClass().getSimpleName());
    }
    MobclickAgent.onResume(this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    super.onSaveInstanceState(outState, outPersistentState);
  }

  @Override
  public void startActivity(Intent intent) {
    super.startActivity(intent);
    // Zero enter and exit animations turn off the transition, as in finish.
    overridePendingTransition(0, 0);
  }

  public void showStatusWithCallback(int code, String msg, TextPairCallback callback) {
    switch (code) {
      case SAVE_CODE_LOADING:
        // The empty state also receives the caller's callback for its action.
        loadingLayout.showEmptyWithAction(msg,callback);
        break;
      case CODE_RETRY:
        loadingLayout.showNoNet(v -> onRetry());
        break;
    }
  }
}
