/*
 * Base activity that wires a presenter, a title bar and a loading layout into a fixed start-up
 * order. onCreate sets the shared base layout. initView then inflates the subclass layout into the
 * loading layout, binds views, sets the title, and creates, attaches and starts the presenter,
 * before initData and initListener run. Resume, pause and save-state events are passed to the
 * presenter. onDestroy disposes pending Rx requests, detaches the presenter and clears the shared
 * static values. One pending-load counter is shared by the loading layout and the progress dialog,
 * so each begin or show call needs exactly one matching end or hide call.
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
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.callback.TextPairCallback;
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment;
import com.ixtetia.oolagongyi.comm.dialogs.BlockDialogFragment;
import com.ixtetia.oolagongyi.comm.dialogs.LoadingDialog;
import com.ixtetia.oolagongyi.comm.event.SharedValues;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest;
import com.ixtetia.oolagongyi.comm.utils.ActivityStack;
import com.ixtetia.oolagongyi.comm.utils.SnackbarUtil;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.umeng.analytics.MobclickAgent;
import com.youngfeng.snake.Snake;
import com.youngfeng.snake.annotations.EnableDragToClose;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

@EnableDragToClose
public abstract class BaseMvpActivity<P extends BasePresenter> extends AppCompatActivity {

  /**
   * State codes accepted by showState and showStateWithListener; any other value shows nothing.
   */
  public static final int STATE_EMPTY = 2457;

  public static final int STATE_NET_ERROR = 4096;

  public Activity activity;

  /**
   * Created lazily by getDisposables and disposed in onDestroy. disposeRequests sets it to null,
   * so a later getDisposables builds a new container instead of reusing a disposed one, which
   * would dispose each new subscription at once.
   */
  private CompositeDisposable disposables;

  private P presenter;


  /**
   * Number of outstanding loads. beginLoading and showProgressDialog raise it; endLoading and
   * hideProgressDialog lower it, never below zero. The loading layout or dialog is hidden only
   * when the count reaches zero.
   */
  private volatile int pendingLoadCount = 0;
  protected TitleBar titleBar;
  private BlockDialogFragment blockDialog;
  protected LoadingLayout loadingLayout;
  private LoadingDialog progressDialog;

  /**
   * A DialogFragment counts as showing only when its Dialog exists and is visible. getDialog can
   * return null before the dialog is created.
   */
  private boolean isDialogShowing(DialogFragment dialog) {
    return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
  }

  @Override
  public void onBackPressed() {
        super.onBackPressed();
    }
    protected void disableDragToClose() {
        // Turns off the drag-to-close that the @EnableDragToClose annotation enables, and only
        // does so while it is on.
        if(Snake.dragToCloseEnabled(this)) {
            Snake.enableDragToClose(this, false);
        }
    }
    /**
     * Subclasses return false to skip the MobclickAgent page start and end calls. The
     * session-level onResume and onPause calls still run.
     */
    protected boolean shouldTrackPage() {
        return true;
    }
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    protected void disposeRequests() {
        if (null != disposables) {
            disposables.dispose();
            disposables = null;
        }
    }

  @Override
  public void finish() {
    super.finish();
  }

  public View findView(int viewId) {
    return findViewById(viewId);
  }

  public CompositeDisposable getDisposables() {
    if (null == disposables) {
      disposables = new CompositeDisposable();
    }
    return disposables;
  }

  /**
   * 网络请求是否没有被拦截
   *
   * @return true no block
   */
  public boolean isNotBlocked(int resultCode) {
    // True when the result code does not trigger the block dialog and no block dialog is already
    // showing.
    return !showBlockDialogIfNeeded(resultCode);
  }

  /**
   * Creates the block dialog once per activity instance; every later result code reuses it.
   */
  private synchronized void ensureBlockDialog() {
    if (blockDialog == null) {
      synchronized (BlockDialogFragment.class) {
        if (blockDialog == null) {
          blockDialog = (BlockDialogFragment) BaseNewDialogFragment.createFragment(BlockDialogFragment.class);
        }
      }
    }
  }

  /**
   * Returns true when the request counts as blocked. Code 429 (HTTP Too Many Requests) shows the
   * dialog if it is not visible, and any code returns true while the dialog is up. Example: 200
   * with no dialog gives false, 200 while the dialog is showing gives true, and 429 shows the
   * dialog and gives true.
   */
  public boolean showBlockDialogIfNeeded(int resultCode) {
    ensureBlockDialog();
    boolean showing = isDialogShowing(blockDialog);
    if (resultCode == 429 && !showing) {
      blockDialog.show(this);
    } else if (!showing) {
      return false;
    }
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Paired with removeActivity in onDestroy.
    ActivityStack.getInstance().addActivity(this);

    // The base layout must contain loading_layout, which initView uses without a null check;
    // mvp_title may be absent, because every title-bar use in initView checks for null.
    setContentView(getBaseLayoutId());
    this.activity = this;

    // Order matters: initView creates and starts the presenter, so initData and initListener can
    // already use getPresenter and the bound views.
    initView();
    initData();
    initListener();
  }

  public abstract void initListener();

  protected abstract void initData();

  protected int getBaseLayoutId() {
    return R.layout.activity_base_layout;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Disposing pending requests first stops their callbacks before the presenter is detached.
    disposeRequests();
    if (presenter != null) {
      presenter.detachView();
    }
    unregisterEventBus();

    ActivityStack.getInstance().removeActivity(this);
    SnackbarUtil.release();
    // These static values are cleared when any activity derived from this class is destroyed, so
    // they last only until the next such destruction.
    SharedValues.firstValue = null;
    SharedValues.secondValue = null;

  }

  @Override
  protected void onPause() {
    super.onPause();

    if (presenter != null) {
      presenter.onPause();
    }

    if (shouldTrackPage()) {
      MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
    MobclickAgent.onPause(this);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The result is also passed to PermissionRequest after the framework handles it.
    PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (presenter != null) {
      presenter.onResume();
    }

    if (shouldTrackPage()) {
      MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }
    MobclickAgent.onResume(this);

  }

    @Override
  public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    super.onSaveInstanceState(outState, outPersistentState);

    // Only this two-argument overload is overridden. Android calls it for activities declared with
    // persistableMode; the one-argument onSaveInstanceState does not reach the presenter.
    if (presenter != null) {
      presenter.restoreState(outState, outPersistentState);
    }
  }

  protected void registerEventBus() {
    // The isRegistered check lets this be called repeatedly; onDestroy unregisters automatically.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  protected void unregisterEventBus() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  public void customBackClickListener(View.OnClickListener clickListener) {
    // This setter and customRightClickListener need titleBar to exist, unlike the show and hide
    // helpers, which check for null.
    titleBar.setBackClickListener(clickListener);
  }

  public void hideTitleBackButton() {
    if (titleBar != null) {
      titleBar.setBackVisible(false);
    }
  }

  public void showTitleBackButton() {
    if (titleBar != null) {
      titleBar.setBackVisible(true);
    }
  }

  public void customRightClickListener(View.OnClickListener clickListener) {
    titleBar.setRightClickListener(clickListener);
  }

  public void hideTitleRightButton() {
    if (titleBar != null) {
      titleBar.setRightVisible(false);
    }
  }

  public void showTitleRightButton() {
    if (titleBar != null) {
      titleBar.setRightVisible(true);
    }
  }

  public void hideTitleBar() {
    if (titleBar != null) {
      titleBar.setVisibility(View.GONE);
    }
  }

  public void showTitleBar() {
    if (titleBar != null) {
      titleBar.setVisibility(View.VISIBLE);
    }
  }

  public void showTitleContent() {
    showTitleBar();
    showTitleBackButton();
    hideTitleRightButton();
  }

  public P getPresenter() {
    return presenter;
  }

  protected abstract void onRetry();

  public void initView() {
    loadingLayout = findViewById(R.id.loading_layout);

    titleBar = findViewById(R.id.mvp_title);
    int layoutId = getLayoutResId();
    showTitleContent();
    // Inflated with a null parent, so the root's layout params from XML are not applied before
    // addView.
    View view = LayoutInflater.from(this).inflate(layoutId, null);
    loadingLayout.addView(view);
    onLayoutInflated();
    // Binding has to follow the addView above; otherwise the subclass layout's bound views would
    // not be found.
    ButterKnife.bind(this);

    String titleText = getTitleText();

    if (titleBar != null) {
      titleBar.setTitle(titleText);
    }

    // Presenter set-up order: create it, attach this view, let the subclass seed it in
    // initPresenterData, then call onStart. With no presenter, only initPresenterData runs.
    presenter = createPresenter();
    if (presenter != null) {
      presenter.attachView(this);
    }
    initPresenterData();
    if (presenter != null) {
      presenter.onStart();
    }
  }

  public void onLayoutInflated(){}

  public void setTitle2(String title) {
    titleBar.setTitle(title);
  }

  public abstract P createPresenter();

  public abstract void initPresenterData();

  public abstract String getTitleText();

  public abstract int getLayoutResId();

  public void showLoadingLayout() {
    if (loadingLayout != null) {
      loadingLayout.showLoading();
    }
  }

  /**
   * 启动异动数据时显示这个方法
   */
  public void showProgressDialog() {
    // The dialog is created once and reused. Every call raises the shared count, so
    // hideProgressDialog must be called once per show.
    if (progressDialog == null) {
      progressDialog = new LoadingDialog(this);
    }
    ++pendingLoadCount;
    progressDialog.show();
  }

  /**
   * 启动请求时显示这个方法
   */
  public void beginLoading() {
    pendingLoadCount=pendingLoadCount + 1;
    // The loading view is shown only if it is not already loading, so nested requests do not
    // restart it.
    if (loadingLayout != null && !loadingLayout.isLoading()) {
      loadingLayout.showLoading();
    }
  }

  /**
   * 加载完成时调用这个方法
   */
  public void endLoading() {
    pendingLoadCount=pendingLoadCount - 1;
    // Clamping stops extra end calls from driving the count negative, where later begin and end
    // pairs would never bring it back to zero. Example: begin, begin, end leaves 1 and the loading
    // view stays; a second end hides it.
    if (pendingLoadCount < 0) {
      pendingLoadCount = 0;
    }

    if (loadingLayout != null && pendingLoadCount == 0) {
      loadingLayout.hideLoading();
    }
  }

  /**
   * 加载完成时调用这个方法
   */
  public void hideProgressDialog() {
    pendingLoadCount=pendingLoadCount - 1;
    if (pendingLoadCount < 0) {
      pendingLoadCount = 0;
    }
    // The counter is shared with endLoading, so a dialog shown while a layout load is pending
    // stays up until both have finished.
    if (progressDialog != null && pendingLoadCount == 0) {
      progressDialog.dismiss();
    }
  }

  public void showContent() {
    // Hides the loading view whatever the pending count is.
    if (loadingLayout != null) {
      loadingLayout.hideLoading();
    }
  }

  public void showState(int state, String message) {
    // The empty state shows the message. The network-error state ignores the message and wires its
    // retry action to onRetry.
    switch (state) {
      case STATE_EMPTY:
        loadingLayout.showEmpty(message);
        break;
      case STATE_NET_ERROR:
        loadingLayout.showNoNet(v -> onRetry());
        break;
    }
  }

  public void showStateWithListener(int state, String message, TextPairCallback listener) {
    // The same two states, but the empty view also gets the action callback and the network-error
    // view also shows the message.
    switch (state) {
      case STATE_EMPTY:
        loadingLayout.showEmptyWithAction(message, listener);
        break;
      case STATE_NET_ERROR:
        loadingLayout.showNoNetMessage(message, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onRetry();
          }
        });
        break;
    }
  }
}
