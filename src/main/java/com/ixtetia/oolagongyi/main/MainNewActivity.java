/*
 * Hosts the app's main screen: a bottom tab bar switches among four lazily created fragments kept
 * in one container. A MainPresenter, attached in onCreate and detached in onDestroy, reports
 * version updates, medals, coupon counts, gray mode and order-finished notices back through the
 * MainView callbacks. Dialogs from these callbacks go through one DialogQueue, which calls
 * onDialogShow when a dialog's turn comes. EventBus events refresh user info, reset to the first
 * tab and record shares. The static start methods open the screen with intent extras that initView
 * and onNewIntent read to pick a tab.
 */
package com.ixtetia.oolagongyi.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jzvd.Jzvd;

import com.geetest.onelogin.OneLoginHelper;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.UserManager;
import com.ixtetia.oolagongyi.address.map.MapLocationHelper;
import com.ixtetia.oolagongyi.api.ShareRecordService;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.NoticeOnOrderFinished;
import com.ixtetia.oolagongyi.comm.beans.PushBean;
import com.ixtetia.oolagongyi.comm.beans.RelationOrder;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.comm.beans.Version;
import com.ixtetia.oolagongyi.comm.beans.kotlin.Medal;
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment;
import com.ixtetia.oolagongyi.comm.event.LoginSuccessEvent;
import com.ixtetia.oolagongyi.comm.event.RefreshUserInfoEvent;
import com.ixtetia.oolagongyi.comm.event.UserLogoutEvent;
import com.ixtetia.oolagongyi.comm.event.SharedValues;
import com.ixtetia.oolagongyi.comm.event.StatusHolder;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest;
import com.ixtetia.oolagongyi.comm.utils.ActivityStack;
import com.ixtetia.oolagongyi.comm.utils.DialogQueue;
import com.ixtetia.oolagongyi.comm.utils.ObjectFileUtils;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.banner.OnPositionChangedListener;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.information.detail.InformationDetailActivity;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.links.HotActivityRouter;
import com.ixtetia.oolagongyi.main.index.MainNewIndexFragment;
import com.ixtetia.oolagongyi.main.layout.CouponUseTipLayout;
import com.ixtetia.oolagongyi.main.mall.MallIndexFragment;
import com.ixtetia.oolagongyi.main.mine.MineIndexFragment;
import com.ixtetia.oolagongyi.main.order.OrderIndexFragment;
import com.ixtetia.oolagongyi.medal.ReceiveMedalDialog;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.push.PushAliasManager;
import com.ixtetia.oolagongyi.star.detail.NewStarDetailActivity;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.views.MainBottomTabLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class MainNewActivity extends AppCompatActivity implements MainContract.MainView, PushAliasManager.PushCallback,
    OnPositionChangedListener,
    MainBottomTabLayout.OnBottomTabSwitchListener,
    ReceiveMedalDialog.OnReceiveMedalListener,
    DialogQueue.OnDialogShowListener {

  /**
   * Two back presses within this many milliseconds (2 s) leave the screen; see onBackPressed.
   */
  public static final int BACK_PRESS_INTERVAL = 2 * 1000;
  /**
   * Any intent carrying this extra makes initView and onNewIntent return without choosing a tab.
   */
  public static final String EXTRA_NEW_CHANNEL_CODE = "newChannelCode";
  public static final String EXTRA_SHOW_USER = "show_user";
  public static final String EXTRA_SHOW_INDEX = "show_index";
  public static final String EXTRA_SHOW_ORDER = "show_order";
  public static final String EXTRA_CUSTOM_SHOW_FIND_WELFARE = "custom_show_find_welfare";
  public static final String EXTRA_CUSTOM_SHOW_FIND_ACTION = "custom_show_find_action";
  public static final String EXTRA_SHOW_FIND_GOOD_THING = "show_find_good_thing";
  public static final String EXTRA_SHOW_FIND_GOOD_THING_INDEX_0 =
      "show_find_good_thing_index_0";
  public static final String EXTRA_SHOW_FIND = "show_find";

  public static final String EXTRA_TARGET_ID = "targetId";
  public static final String EXTRA_TARGET_TYPE = "targetType";
  public static final String EXTRA_TARGET_NAME = "targetName";
  public static final String EXTRA_PRE_RECYCLE_ID = "preRecycleId";

  @BindView(R.id.titleBar) TitleBar mTitleBar;
  @BindView(R.id.ll_bottom_tab_2) public MainBottomTabLayout mBottomTabLayout2;
  private MainPresenter presenter;
  private Unbinder unbinder;
  private CompositeDisposable subscriber;
  /**
   * Fragment tags indexed by bottom-tab position 0 to 3; onTabSwitched indexes this array
   * directly, and createFragment maps any tag past the first three to the mine fragment.
   */
  private static final String[] TAB_FRAGMENT_TAGS =
      new String[]{"TAG_FRAGMENT_INDEX", "TAG_FRAGMENT_WELFARE",
          "TAG_FRAGMENT_TASK", "TAG_FRAGMENT_MINE"};
  /**
   * Fragment now shown in the container; showFragment hides it before showing another.
   */
  private Fragment currentFragment;

  // 上次点击退出按钮时间
  private long lastBackPressTime = -1;

  /**
   * Created once and reused; showMedalDialog stores the medal in the next field, which
   * onDialogShow reads when the queue shows this dialog.
   */
  private ReceiveMedalDialog receiveMedalDialog;
  private Medal medal;
  private DialogQueue dialogQueue = new DialogQueue();

  private CouponUseTipLayout couponUseTipLayout;

  /**
   * Last tab switched to, reused when gray mode changes so the filter matches the visible tab.
   */
  private int currentTab = 0;
  /**
   * Stays false until the presenter first reports gray mode; until then every tab switch calls
   * loadData again.
   */
  private boolean tabInitialized;

  private boolean grayMode;

  /**
   * Unused-coupon count from the presenter, reset to 0 when login fails.
   */
  public int badgeCount = 0;

  /**
   * True while tab 3 is selected; onResume then skips the user refresh and hides the coupon tip.
   */
  private boolean isMineTab = false;

  /**
   * Sends a page-visit event whose page type embeds the tab index, e.g. index 2 gives
   * page_underbar_2.
   */
  private void trackPageVisit(int index) {
    HashMap<String, String> values = new HashMap<>();
    values.put("pageType", "page_underbar_" + index);
    values.put("action", "pagevisit");
    EventTracker.onEvent(this, values);
  }

  // 灰色模式下首页去色显示
  private void updateGrayscale(int index) {
    // With gray mode off the layer is removed.
    if (!grayMode) {
      getWindow().getDecorView().setLayerType(View.LAYER_TYPE_NONE, null);
      return;
    }
    // Only the first tab loses its color: a saturation of 0 in the color matrix turns every pixel
    // gray, applied through a hardware layer on the whole decor view. Other tabs drop the layer
    // and render normally.
    if (index == 0) {
      Paint paint = new Paint();
      ColorMatrix cm = new ColorMatrix();
      cm.setSaturation(0);
      ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
      paint.setColorFilter(f);
      getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    } else {
      getWindow().getDecorView().setLayerType(View.LAYER_TYPE_NONE, null);
    }
  }

  private void hideCouponTip() {
    if (couponUseTipLayout != null) {
      couponUseTipLayout.hide();
    }
  }

  /**
   * Asks for the version check, then the main data; does nothing before the presenter exists.
   */
  private void refreshPresenter() {
    if (presenter != null) {
      presenter.loadVersion();
      presenter.loadData();
    }
  }

  /**
   * The request runs inside the callback handed to the agreement check and only when location
   * permission is already held; this path never asks for permission. Results arrive through
   * MainLocationListener as a CityChangedEvent.
   */
  private void requestLocation() {
    UserAgreementHelper.checkAgreement(this, () -> {
      if (MapLocationHelper.hasLocationPermission(this)) {
        MapLocationHelper.requestLocation(new MainLocationListener(this));
      }
    });
  }

  /**
   * The tip view is looked up and positioned once. It is measured with unspecified size (0, 0),
   * and its right margin is set to half of the rightmost tab's width left over after the tip,
   * centering it over that tab: a 200 px tab and a 120 px tip give a 40 px margin. Later calls
   * only show it.
   */
  private void showCouponTip() {
    if (couponUseTipLayout == null) {
      couponUseTipLayout = findViewById(R.id.lyCouponUseTip);
      ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) couponUseTipLayout
          .getLayoutParams();
      couponUseTipLayout.measure(0, 0);
      int margin = (mBottomTabLayout2.getRightTabWidth() - couponUseTipLayout.getMeasuredWidth())
          / 2;
      lp.rightMargin = margin;
    }
    couponUseTipLayout.show();
  }

  /**
   * Clears previously queued tracking events before initializing the tracker for this activity.
   */
  private void initAnalytics() {
    EventTracker.clearEvents();
    EventTracker.init(this);
  }

  /**
   * The push payload travels under PUSH_EXTRAS, which onCreate hands to PushAliasManager. A
   * non-activity context needs the new-task flag to start an activity, and clear-top drops any
   * screens above an existing instance.
   */
  public static void startWithPush(Context context, PushBean pushBean) {
    Intent intent = new Intent(context, MainNewActivity.class);
    intent.putExtra("PUSH_EXTRAS", pushBean);
    if (!(context instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    context.startActivity(intent);
  }

  /**
   * onNewIntent maps this extra to the first tab; a fresh launch shows the first tab anyway.
   */
  public static void startIndex(Context context) {
    Intent intent = new Intent(context, MainNewActivity.class);
    intent.putExtra(EXTRA_SHOW_INDEX, true);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public static void startFind(Context context) {
    Intent intent = new Intent(context, MainNewActivity.class);
    intent.putExtra(EXTRA_SHOW_FIND, true);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * onNewIntent maps this extra to the third bar tab, position 2.
   */
  public static void startOrder(Context context) {
    Intent intent = new Intent(context, MainNewActivity.class);
    intent.putExtra(EXTRA_SHOW_ORDER, true);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * The one extra initView acts on at creation: it sets the title and selects the last tab.
   */
  public static void startUser(Context context) {
    Intent intent = new Intent(context, MainNewActivity.class);
    intent.putExtra(EXTRA_SHOW_USER, true);
    context.startActivity(intent);
  }

  /**
   * Clears the whole task, so this screen becomes its only activity.
   */
  public static void startClearTask(Context context) {
    Intent intent = new Intent(context, MainNewActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    context.startActivity(intent);
  }

  /**
   * Same as a push launch with no payload.
   */
  public static void startDefault(Context context) {
    startWithPush(context, null);
  }

  public native String getAuth(String key, String buildId);

  /**
   * Routes tab switches and dialog-queue turns back to this activity.
   */
  private void initListener() {
    mBottomTabLayout2.setOnBottomTabSwitchListener(this);
    dialogQueue.setOnDialogShowListener(this);
  }

  /**
   * Picks the opening tab from the launch intent. A missing intent, or one without show_user,
   * shows the first fragment directly. show_user selects the last tab through the bar. A
   * channel-code intent returns before any fragment is shown.
   */
  private void initView() {
    mTitleBar.setBackVisible(false);

    if (getIntent() == null) {
      showFragment(TAB_FRAGMENT_TAGS[0]);
    } else {
      Intent intent = getIntent();
      if (intent.hasExtra(EXTRA_NEW_CHANNEL_CODE)) {
        return;
      }
      if (intent.hasExtra(EXTRA_SHOW_USER)) {
        mTitleBar.setTitleRes(R.string.bottom_nav_bar_4);
        selectUserTab();
      } else {
        mTitleBar.setTitleRes(R.string.bottom_nav_bar_3);
        showFragment(TAB_FRAGMENT_TAGS[0]);
      }
    }
  }

  /**
   * Maps a tag to its fragment class by its place in TAB_FRAGMENT_TAGS; any unmatched tag,
   * including the fourth, yields the mine fragment.
   */
  private Fragment createFragment(String tag) {
    if (tag.equals(TAB_FRAGMENT_TAGS[0])) {
      return LanLoadBaseFragment.createFragment(MainNewIndexFragment.class, null);
    }
    if (tag.equals(TAB_FRAGMENT_TAGS[1])) {
      return LanLoadBaseFragment.createFragment(MallIndexFragment.class, null);
    }
    if (tag.equals(TAB_FRAGMENT_TAGS[2])) {
      return LanLoadBaseFragment.createFragment(OrderIndexFragment.class, null);
    }
    return LanLoadBaseFragment.createFragment(MineIndexFragment.class, null);
  }

  /**
   * Reuses a fragment already registered under the tag instead of creating a duplicate. It hides
   * the current one and shows or adds the target, so each tab keeps its state. Returning early
   * when the target is already current avoids an empty transaction. Committing with state loss
   * allowed lets a switch run even after state has been saved.
   */
  private void showFragment(final String tag) {
    final FragmentManager fragmentManager = getSupportFragmentManager();
    final FragmentTransaction transaction = fragmentManager.beginTransaction();
    Fragment fragment = fragmentManager.findFragmentByTag(tag);

    if (currentFragment != null && fragment == currentFragment) {
      return;
    }
    if (currentFragment != null) {
      transaction.hide(currentFragment);
    }
    // A fragment found by tag but no longer added is added again rather than shown.
    if (fragment != null && fragment.isAdded()) {
      transaction.show(fragment);
    } else {
      fragment = fragment == null ? createFragment(tag) : fragment;
      transaction.add(R.id.fl_container, fragment, tag);
    }
    currentFragment = fragment;
    transaction.commitAllowingStateLoss();
  }

  /**
   * Disposes every request in the container and nulls it, so a later getSubscriber builds a fresh
   * one.
   */
  protected void disposeSubscriber() {
    if (subscriber != null) {
      subscriber.dispose();
      subscriber = null;
    }
  }

  /**
   * Guide pages join the dialog queue only on first launch, so they take turns with the other
   * dialogs.
   */
  public void showUserTip() {
    if (UserHelper.isFirstLaunch()) {
      new TipDialogUtils(this).showGuidePage(getSubscriber(), dialogQueue);
    }
  }

  @Override
  @Deprecated
  public void onPositionChanged(int position, int positionOffsetPixels) {

  }

  /**
   * Forwards the selected position to the presenter, which must already be attached.
   */
  public void onPositionSelected(int position) {
    presenter.onTabChanged(position);
  }

  /**
   * Guarded because EventBus throws when the same subscriber registers twice.
   */
  protected void registerEventBus() {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  public void selectIndexTab() {
    mBottomTabLayout2.selectFirstTab();
  }

  public void selectFindTab() {
    mBottomTabLayout2.selectSecondTab();
  }


  public void selectUserTab() {
    mBottomTabLayout2.selectLastTab();
  }

  /**
   * Third bar tab, position 2.
   */
  public void selectOrderTab() {
    mBottomTabLayout2.selectThirdTab();
  }

  protected void unregisterEventBus() {
    EventBus.getDefault().unregister(this);
  }

  /**
   * Switches to the second tab, position 1, the same as selectFindTab.
   */
  public void onMoreStarClick() {

    mBottomTabLayout2.selectSecondTab();
  }


  @Override
  public void showErrorToast(int i, String msg) {
    ToastUtils.showShortToast(msg);
  }

  /**
   * Lazily creates the container, also after disposeSubscriber has cleared it; every request this
   * screen starts attaches here.
   */
  @Override
  public CompositeDisposable getSubscriber() {
    if (subscriber == null) {
      subscriber = new CompositeDisposable();
    }
    return subscriber;
  }

  /**
   * Without a logged-in user there is no coupon count, so the badge and tip are cleared.
   */
  @Override
  public void onLoginFailed(int code, String msg) {
    badgeCount = 0;
    hideCouponTip();
  }

  /**
   * Passes the count to the presenter's onPositionChanged.
   */
  public void onUnreadCount(int count) {
    presenter.onPositionChanged(count);
  }

  /**
   * Forwards the result to every fragment the manager holds, hidden tabs included, and then to the
   * share SDK so its share callbacks complete.
   */
  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (getSupportFragmentManager().getFragments().size() > 0) {
      for (Fragment fragment : getSupportFragmentManager().getFragments()) {
        fragment.onActivityResult(requestCode, resultCode, data);
      }
    }
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  /**
   * A playing video consumes the press first. Otherwise the first press shows a hint and records
   * the time. A second press within BACK_PRESS_INTERVAL leaves, cancels any toast and cancels the
   * one-tap login flow. Presses at 10 000 and 11 500 ms exit; a second press at 12 500 ms only
   * shows the hint again and restarts the window.
   */
  @Override
  public void onBackPressed() {
    if (Jzvd.backPress()) {
      return;
    }
    final long now = System.currentTimeMillis();
    if (lastBackPressTime > 0 && (now - lastBackPressTime) < BACK_PRESS_INTERVAL) {
      super.onBackPressed();
      ToastUtils.cancelToast();

      OneLoginHelper.with().cancel();
    } else {
      ToastUtils.showShortToast("再次点击退出噢啦");
      lastBackPressTime = now;
    }
  }

  /**
   * Order matters. Views bind before anything touches the title bar or tab bar, and the presenter
   * attaches before refreshPresenter loads data. The push payload from startWithPush is dispatched
   * after the opening tab is set up, with this activity as its callback.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityStack.getInstance().add(this);
    setContentView(R.layout.activity_new_main);

    registerEventBus();

    unbinder = ButterKnife.bind(this);
    presenter = new MainPresenter();
    presenter.attachView(this);

    showUserTip();
    requestLocation();
    initListener();
    initView();
    refreshPresenter();
    PushAliasManager.dispatchPushAction(this,
        (PushBean) getIntent().getSerializableExtra("PUSH_EXTRAS"), this);

    initAnalytics();
  }

  /**
   * Drops pending title-bar callbacks, including a queued medal-dialog post, before unbinding
   * views. It then disposes requests, leaves EventBus, detaches the presenter and saves user info
   * asynchronously.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (mTitleBar != null && mTitleBar.getHandler() != null) {
      mTitleBar.getHandler().removeCallbacksAndMessages(null);
    }
    if (unbinder != null) {
      unbinder.unbind();
    }
    disposeSubscriber();
    unregisterEventBus();

    if (presenter != null) {
      presenter.detachView();
    }
    ActivityStack.getInstance().remove(this);

    UserManager.getInstance().saveUserInfoAsync();
  }

  /**
   * Refetches user info with requests tied to this screen's container; showOrderFinished posts
   * this event.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMainSwitchEvent(RefreshUserInfoEvent event) {
    UserHelper.fetchUserInfo(null, getSubscriber());
  }

  /** A fresh sign-in loads the user's profile, which orders and exchanges read. */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginSuccessEvent(LoginSuccessEvent event) {
    UserHelper.fetchUserInfo(null, getSubscriber());
  }

  /**
   * Switches tabs on an already running instance. The extras are checked in this order, so an
   * intent carrying several uses the first match, and an intent with none of them returns to the
   * first tab.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent == null) {
      return;
    }
    if (intent.hasExtra(EXTRA_NEW_CHANNEL_CODE)) {
      return;
    }
    if (intent.hasExtra(EXTRA_SHOW_INDEX)) {
      this.selectIndexTab();
    } else if (intent.hasExtra(EXTRA_SHOW_ORDER)) {
      this.selectOrderTab();
    } else if (intent.hasExtra(EXTRA_SHOW_USER)) {
      this.selectUserTab();
    } else if (intent.hasExtra(EXTRA_SHOW_FIND_GOOD_THING)
        || intent.hasExtra(EXTRA_SHOW_FIND_GOOD_THING_INDEX_0)) {
      this.selectFindTab();
    } else {
      this.selectIndexTab();
    }
  }

  /**
   * Asks the queue to dismiss the medal dialog when the screen is left.
   */
  @Override
  protected void onPause() {
    super.onPause();

    MobclickAgent.onPause(this);

    if (receiveMedalDialog != null) {
      dialogQueue.dismissDialog(receiveMedalDialog);
    }
  }

  /**
   * Also passes the results on to PermissionRequest.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Each return to the screen checks for order-finished notices and new medals. The user is
   * refreshed only when logged in and not on the mine tab; otherwise the coupon tip is hidden.
   */
  @Override
  protected void onResume() {
    super.onResume();

    MobclickAgent.onResume(this);
    if (presenter != null) {
      presenter.loadOrderFinishedNotice();
      presenter.loadNewMedals();
      if (!isMineTab && UserHelper.isLoggedIn()) {
        presenter.refreshUser();
      } else {
        this.hideCouponTip();
      }
    }
  }

  /**
   * Forgets the old user's medals in the presenter and in the saved file, which is overwritten
   * with null.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUserLogoutEvent(UserLogoutEvent event) {
    presenter.clearMedalCache();
    ObjectFileUtils.saveObject(null, "user_medal_list_file_name");
  }

  @Override
  public void onMedalReceivedSuccess() {
    ToastUtils.showShortToast("领取成功");
  }

  /**
   * Shows the error and still marks the medal as shown in the presenter.
   */
  @Override
  public void onMedalFailed(int code, String msg, Medal medal) {
    ToastUtils.showShortToast(msg);
    if (presenter != null) {
      presenter.markMedalShown(medal);
    }
  }

  /**
   * The position indexes TAB_FRAGMENT_TAGS, so it must be 0 to 3. Each switch shows the fragment,
   * tracks the visit, checks notices and medals, and reapplies the gray filter for the new tab.
   * Until gray mode first arrives, each switch also reloads data. Position 3 is the mine tab,
   * which hides the coupon tip.
   */
  @Override
  public void onTabSwitched(int position) {
    showFragment(TAB_FRAGMENT_TAGS[position]);
    trackPageVisit(position);
    if (presenter != null) {
      presenter.loadOrderFinishedNotice();
      presenter.loadNewMedals();
    }
    currentTab = position;
    updateGrayscale(position);
    if (!tabInitialized) {
      if (presenter != null) {
        presenter.loadData();
      }
    }

    if (position == 3) {
      isMineTab = true;
      hideCouponTip();
    } else {
      isMineTab = false;
    }
  }

  /**
   * The first gray-mode report marks the tabs initialized, which ends the reload in onTabSwitched,
   * and repaints the current tab.
   */
  @Override
  public void onGrayModeChanged(boolean gray) {
    grayMode = gray;
    tabInitialized = true;
    updateGrayscale(currentTab);
  }

  /**
   * Shows the tip only for a positive count; zero or a negative count hides it.
   */
  @Override
  public void onCouponCountChanged(int unusedCouponCount) {
    badgeCount = unusedCouponCount;
    if (unusedCouponCount > 0) {
      showCouponTip();
    } else {
      hideCouponTip();
    }
  }

  /**
   * A null entity is ignored.
   */
  @Override
  public void openStarDetail(StarListDetail.ResultEntity entity) {
    if (entity != null) {
      NewStarDetailActivity.startDetailFromEntity(this, entity);
    }
  }

  @Override
  public void onToast(int code, String msg) {
    ToastUtils.showShortToast(msg);
  }

  /**
   * Push action for an information id: opens its detail screen.
   */
  @Override
  public void onInformationSelected(int id) {
    InformationDetailActivity.start(this, id, false);
  }

  @Override
  public void onProjectSelected(int pjid) {
    WelfareProjectDetailActivity.open(this, pjid);
  }


  /**
   * Clear-top removes screens above this one in the task, and a non-activity context also needs
   * the new-task flag. onNewIntent maps this extra to the second tab.
   */
  public static void startFindGoodThing(Context context) {
    Intent intent = new Intent(context, MainNewActivity.class);
    intent.putExtra(EXTRA_SHOW_FIND_GOOD_THING, true);
    if (!(context instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    } else {
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    context.startActivity(intent);
  }

  /**
   * onNewIntent treats this extra like EXTRA_SHOW_FIND_GOOD_THING and selects the second tab.
   */
  public static void startFindGoodThingIndex0(Context context) {
    Intent intent = new Intent(context, MainNewActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra(EXTRA_SHOW_FIND_GOOD_THING_INDEX_0, true);
    context.startActivity(intent);
  }


  /**
   * A STATE_NONE status sends the bar back to the first tab; the null check covers a bar that has
   * been unbound.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMainSwitchEvent(StatusHolder holder) {
    if (holder.getStatus() == StatusHolder.STATE_NONE) {
      if (mBottomTabLayout2 != null) {
        mBottomTabLayout2.selectFirstTab();
      }
    }
  }

  /**
   * Reads the static SharedValues fields rather than the event and returns if either is null. Type
   * 1 records a share of the second value. Type 2 queries share records for it, and only for a
   * logged-in user. Both results are ignored, but the requests still join this screen's container,
   * so they are disposed on destroy.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUserAction(SharedValues values) {
    if (SharedValues.firstValue == null || SharedValues.secondValue == null) {
      return;
    }
    if (SharedValues.firstValue == 1) {
      ShareRecordService service = new ShareRecordService();
      service.addShare(SharedValues.firstValue, SharedValues.secondValue)
          .subscribe(new ResultSubscriber<Object>(getSubscriber()) {
            @Override
            protected void onError(int code, String msg) {
            }

            @Override
            protected void onSuccess(Object result) {
            }
          });
    } else if (SharedValues.firstValue == 2 && UserHelper.isLoggedIn()) {
      ShareRecordService service = new ShareRecordService();
      service.queryShareRecordTypeOne(String.valueOf(SharedValues.secondValue))
          .subscribe(new ResultSubscriber<Object>(getSubscriber()) {
            @Override
            protected void onError(int code, String msg) {
            }

            @Override
            protected void onSuccess(Object result) {
            }
          });
    }
  }

  /**
   * Queued like the other dialogs so it does not overlap medal or guide dialogs.
   */
  @Override
  public void showVersionUpdate(Version version) {
    new TipDialogUtils(this).showVersionUpdateDialogWithCallback(version, null, dialogQueue);
  }

  @Override
  public void onMedalAwarded(Medal medal) {
    showMedalDialog(medal);
  }

  /**
   * Stores the medal in the field for onDialogShow, which reads it when the queue reaches the
   * dialog. One dialog instance is created on first use and reused for later medals.
   */
  private void showMedalDialog(Medal medal) {
    this.medal = medal;
    if (receiveMedalDialog == null) {
      receiveMedalDialog = BaseNewDialogFragment.createFragment(ReceiveMedalDialog.class);
      receiveMedalDialog.setOnReceiveMedalListener(this);
    }
    if (dialogQueue != null) {
      dialogQueue.addDialog(receiveMedalDialog);
    }
  }

  /**
   * Claims the medal through the presenter.
   */
  @Override
  public void onConfirmClicked(Medal medal) {
    if (presenter != null) {
      presenter.onMedalClaim(medal);
    }
  }

  /**
   * Closing without claiming marks the medal as shown in the presenter.
   */
  @Override
  public void onCloseClicked(Medal medal) {
    if (presenter != null) {
      presenter.markMedalShown(medal);
    }
  }

  /**
   * Reports the dismissed dialog back to the queue.
   */
  @Override
  public void onDialogDismissed(BaseNewDialogFragment dialog) {
    if (dialogQueue != null) {
      dialogQueue.dismissDialog(dialog);
    }
  }

  /**
   * Called by the queue when a dialog's turn comes. Plain dialogs show at once. The medal dialog
   * is posted on the title bar's handler, so it shows on a later main-loop pass with the medal
   * stored by showMedalDialog; onDestroy removes such a pending post.
   */
  @Override
  public void onDialogShow(@NotNull Object dialog) {
    if (dialog instanceof Dialog) {
      ((Dialog) dialog).show();
    } else if (dialog instanceof ReceiveMedalDialog) {
      mTitleBar.postDelayed(() -> {
        ((ReceiveMedalDialog) dialog).showDialog(MainNewActivity.this, medal);
      }, 0);
    }
  }

  @Override
  public void showHotActivity(HotActivityBean activity) {
    HotActivityRouter.openHotActivity(this, activity);
  }

  /**
   * Support type 0 shows the points dialog for the order itself. Any other type shows a
   * certificate dialog for the first related order, returning early if the list is null, empty or
   * starts with null. Only the paths that queue a dialog reach the RefreshUserInfoEvent post,
   * which makes onMainSwitchEvent refetch the user.
   */
  @Override
  public void showOrderFinished(NoticeOnOrderFinished noticeOnOrderFinished) {
    if (noticeOnOrderFinished.getSupportType() == 0) {
      new TipDialogUtils(this).showOrderFinishedDialog(noticeOnOrderFinished.getTotalPoint(),
          noticeOnOrderFinished.getOrderNo(), noticeOnOrderFinished.getRecycleOrderId(),
          dialogQueue);
    } else {
      if (noticeOnOrderFinished.getRelationOrderList() == null) {
        return;
      }
      ArrayList<RelationOrder> relationOrder = noticeOnOrderFinished.getRelationOrderList();
      if (relationOrder.size() == 0) {
        return;
      }
      RelationOrder relation = relationOrder.get(0);
      if (relation == null) {
        return;
      }
      new TipDialogUtils(this)
          .showOrderFinishedWithCertificate(relation.getName(), relation.getPoint(),
              relation.getOrderType(),
              relation.getRelationOrderId(), dialogQueue);
    }

    EventBus.getDefault().post(new RefreshUserInfoEvent());
  }
}
