/*
 * Provides a base MVVM screen with a TitleBar and a plain FrameLayout for content instead of a
 * loading container. onCreate registers with ActivityStack, sets the shared frame and runs
 * initView, initData and initListener in order; initView inflates the subclass layout into the
 * frame, binds views, sets the title and calls initViewModel. EventBus registration happens on
 * every resume and is removed in onDestroy along with disposing subscriptions. The status and
 * loading-layout methods kept from the other base screens are empty here, and only the loading
 * dialog is drawn, driven by a request counter it shares with showLoading and endLoading.
 */
package com.ixtetia.oolagongyi.comm.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.dialogs.LoadingDialog;
import com.ixtetia.oolagongyi.comm.callback.TextPairCallback;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest;
import com.ixtetia.oolagongyi.comm.utils.ActivityStack;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.umeng.analytics.MobclickAgent;
import com.youngfeng.snake.Snake;
import com.youngfeng.snake.annotations.EnableDragToClose;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

@EnableDragToClose()
public abstract class BaseMvvmWithOutLoadingActivity extends AppCompatActivity {

  public static final int SAVE_CODE_LOADING = 2457;
  public static final int CODE_RETRY = 4096;
  private CompositeDisposable compositeDisposable;
  protected Activity activity;
  private LoadingDialog loadingDialog;
  /**
   * Shared by showLoading/endLoading and showLoadingDialog/dismissLoadingDialog, clamped at zero
   * on decrement.
   */
  private volatile int requestCount = 0;
  protected TitleBar titleBar;
  protected FrameLayout contentLayout;

  public abstract String getTitleText();

  protected abstract void initData();

  public abstract void initViewModel();

  public abstract int getLayoutId();

  /**
   * False suppresses only the page start and end events, not the session events.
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
   * Turns off the annotation's drag-to-close gesture when it is currently on.
   */
  protected void resetDragToClose() {
    if (Snake.dragToCloseEnabled(this)) {
      Snake.enableDragToClose(this, false);
    }
  }

  /**
   * Nulling after dispose makes getCompositeDisposable create a new container on next use.
   */
  protected void disposeAll() {
    if (compositeDisposable != null) {
      compositeDisposable.dispose();
      compositeDisposable = null;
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
   * Only adjusts the counter, since this screen has no loading layout to hide.
   */
  public void endLoading() {
    requestCount--;
    if (requestCount < 0) {
      requestCount = 0;
    }
  }

  //隐藏加载框
  public void dismissLoadingDialog() {
    // Because the counter is shared, example: showLoading then showLoadingDialog make 2; this call
    // leaves 1 and the dialog stays until endLoading or another dismiss brings it to 0.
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
    // Only counts the request; nothing is shown.
    requestCount++;

  }

  //显示加载框
  public void showLoadingDialog() {
    if (this.loadingDialog == null) {
      // Created on first use and reused.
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
   * titleBar is not null-checked, so initView must have run first.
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
    contentLayout = findViewById(R.id.content);
    titleBar = findViewById(R.id.mvp_title);
    int layoutResID = getLayoutId();
    showHeader();

    // Inflating with the frame as parent but not attaching lets the root's layout attributes be
    // read; the view is then added with MATCH_PARENT in both directions.
    final View view = LayoutInflater.from(this).inflate(layoutResID, contentLayout,false);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    contentLayout.addView(view,layoutParams);
    onContentInflated();
    // Bound after the content is in the frame so the subclass's views can be found.
    ButterKnife.bind(this);
    String title = getTitleText();
    titleBar.setTitle(title);
    // Called last so the view model can rely on bound views and the title.
    initViewModel();
  }

  public abstract void initListener();

  /**
   * These hooks are empty here; a subclass overrides them to show its own status views.
   */
  public void showLoadStatus(int code, String msg) {
  }

  public void forceShowLoading() {
  }

  public void onPageReady(){}


  public void showStatusWithCallback(int code, String msg, TextPairCallback callback){}

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityStack.getInstance().addActivity(this);
    // The shared frame must supply views with ids content and mvp_title, which initView uses
    // without null checks.
    setContentView(R.layout.activity_base_noloading_layout);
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
    // Runs on every resume, but the isRegistered check keeps it from registering twice; onDestroy
    // removes it.
    registerEventBus();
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
    // Zero animations turn off the transition, as finish does.
    overridePendingTransition(0, 0);
  }


}
