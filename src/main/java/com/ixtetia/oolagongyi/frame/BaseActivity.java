/*
 * Common base for the app's screens. onCreate records the activity in two registries (a shared
 * ActivityStack and a static stack), reads the status bar height and creates a loading helper. If
 * network checking is on, it also subscribes to connectivity events, and an offline event can open
 * a network alert. onResume posts the current connectivity, which feeds that subscription, and
 * onDestroy undoes the registration. The class also pairs show/hide loading calls with counters,
 * turns off transition animations, forces font scale 1 in getResources and reports page start and
 * end to analytics.
 */
package com.ixtetia.oolagongyi.frame;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.MessageCenterActivity;
import com.ixtetia.oolagongyi.comm.dialogs.LoadingDialog;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest;
import com.ixtetia.oolagongyi.comm.utils.ActivityStack;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.SnackbarUtil;
import com.ixtetia.oolagongyi.event.EnabledEvent;
import com.ixtetia.oolagongyi.frame.permission.SinglePermissionResultListener;
import com.ixtetia.oolagongyi.keyboard.KeyboardHelper;
import com.ixtetia.oolagongyi.ui.BaseLoadingDialog;
import com.ixtetia.oolagongyi.util.KeyboardUtils;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.util.ContextUtils;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.umeng.analytics.MobclickAgent;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.Arrays;
import java.util.List;
import java.util.Stack;

@EnableDragToClose
public class BaseActivity extends AppCompatActivity {

    public static final String BACK_TO_HOME_KEY = "isBackToHomeOrOolaLove";

    private static final String ACTIVITY_STACK = "ACTIVITY_STACK";

    public volatile int showCount;  //记录showLoading2()调用次数
    public volatile int hideCount;  //记录hideLoading2()调用次数

    private BaseLoadingDialog loadingHelper; // 加载工具

    private int statusBarHeight = 0; //状态栏高度

    /**
     * Static and shared by every instance: pushed in onCreate and removed in onDestroy, so it
     * holds created, not yet destroyed activities in creation order.
     */
    private static Stack<BaseActivity> activityStack = new Stack<>();

    /**
     * Static and shared. Set when an offline event opens the dialog path and cleared when
     * connectivity returns; further offline events are ignored in between.
     */
    private static boolean networkDialogShown = false;

    private Dialog networkDialog;

    /**
     * Set first thing in onDestroy so callbacks that arrive during teardown can bail out through
     * hasBeenDestroyed.
     */
    private boolean destroyed = false;

    /**
     * Uses isInstance, so subclasses of clazz match too, unlike finishActivitiesOf, which needs
     * the exact class.
     */
    public static boolean hasActivityOf(Class<? extends BaseActivity> clazz) {
        for (BaseActivity a: activityStack)
            if (clazz.isInstance(a))
                return true;
        return false;
    }

    /**
     * Matches by identity, then stops right after removing, so the loop never goes on over the
     * stack it just changed.
     */
    private void removeFromStack(BaseActivity activity) {
        for (BaseActivity a: activityStack) {
            if (a == activity) {
                activityStack.remove(activity);
                break;
            }
        }
    }

    /**
     * Nulling the container after dispose lets a later getDisposables create a fresh one.
     */
    protected void disposeSubscriptions() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * finish() does not remove from the stack here; removal waits for each activity's onDestroy,
     * so the loop does not change the stack it iterates.
     */
    protected void finishAllActivities() {
        for (BaseActivity a: activityStack)
            a.finish();
    }

    protected void finishOtherActivities() {
        for (BaseActivity a: activityStack)
            if (a != this)
                a.finish();
    }

    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    protected io.reactivex.disposables.CompositeDisposable disposables;

    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        if (disposables == null) disposables = new io.reactivex.disposables.CompositeDisposable();
        return disposables;
    }

    /**
     * 是否进行网络状态检查
     */
    public boolean isNetworkCheckEnabled() {
        return true;
    }

    public BaseLoadingDialog getLoadingHelper() {
        return loadingHelper;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStack.getInstance().add(this);
        pushToStack(this);
        logActivityStack();
        statusBarHeight = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this);
        loadingHelper = new BaseLoadingDialog(this);

        if (isNetworkCheckEnabled()) {
            // The subscription is given this activity's lifecycle.
            EventBusCompat.subscribe(getLifecycle(), EnabledEvent.class, new EventBusCompat.Subscriber<EnabledEvent>() {
                @Override
                protected void onEvent(EnabledEvent event) {
                    if (hasBeenDestroyed())
                        return;
                    // Because the flag is static, one offline event reaching two subscribed
                    // activities opens one dialog: the first sets the flag and the second returns
                    // here. An online event clears the flag and cancels this activity's dialog.
                    if (networkDialogShown && !event.getEnabled())
                        return;
                    if (event.getEnabled()) {
                        networkDialogShown = false;
                        if (networkDialog != null)
                            networkDialog.cancel();
                    } else {
                        networkDialogShown = true;
                        // The alert is built only after the INTERNET permission check reports
                        // granted; a denial shows a permission-denied tip instead.
                        DexterCompat.requestPermissions(getSelf())
                                .withPermission(Manifest.permission.INTERNET)
                                .build(new SinglePermissionResultListener() {
                                    @Override
                                    public void handleGranted(PermissionGrantedResponse response) {
                                        networkDialog = new AlertDialog.Builder(getSelf(), R.style.OOLaTheme_Dialog_Alert)
                                                .setTitle("网络请求失败")
                                                .setMessage("请检查您的网络设置")
                                                .setNegativeButton("设置", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        BaseActivity.this.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                                                    }
                                                })
                                                .setPositiveButton("好", new DialogInterface.OnClickListener() {
                                                    // No action needed: AlertDialog dismisses itself
                                                    // when a button is clicked.
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                })
                                                .show();
                                    }

                                    @Override
                                    public void handleDenied(PermissionDeniedResponse response) {
                                        TipDialogUtils.showPermissionDeniedDialog(getSelf(), 4, null, null);
                                    }

                                    @Override
                                    public void handleRationaleDenied(PermissionDeniedResponse response) {

                                    }
                                })
                                .check();
                    }
                }
            });
        }
    }

    private void pushToStack(BaseActivity activity) {
        activityStack.add(activity);
    }

    @Override
    protected void onDestroy() {
        // Marking destroyed before the cancels and disposal makes the event subscriber ignore
        // anything that comes in during teardown.
        destroyed = true;
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.cancel();
        if (networkDialog != null && networkDialog.isShowing())
            networkDialog.cancel();
        disposeSubscriptions();
        super.onDestroy();
        // Guarded by isRegistered, so this is harmless for subclasses that never called
        // registerEventBus.
        unregisterEventBus();
        removeFromStack(this);
        logActivityStack();
        ActivityStack.getInstance().remove(this);
        SnackbarUtil.dismiss();
    }

    protected void logActivityStack() {
        Logger.verbose(ACTIVITY_STACK, Arrays.toString(activityStack.toArray()));
    }

    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
        // pageTracker stays null until setContentView(int) has run.
        if (pageTracker != null)
            pageTracker.hideKeyboard();

        // MainActivity is excluded from page start/end reports by its simple class name; onResume
        // uses the same check.
        if (!"MainActivity".equals(getPageName())) {
            MobclickAgent.onPageEnd(getPageName());
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when the touch falls outside the focused view,
        // then normal dispatch runs. Other actions go straight to the window and then
        // onTouchEvent, the same order Activity's default dispatch uses.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            KeyboardUtils.hideKeyboardOnTouchOutside(v, ev, this);
            return super.dispatchTouchEvent(ev);
        }
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    protected void registerEventBus() {
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    protected void unregisterEventBus() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // Zero transition animations are requested both before and after finishing, so neither the
        // closing nor the returning screen animates.
        overridePendingTransition(0, 0);
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);             // 设置无动画
    }

    @Override
    public void startActivities(Intent[] intents) {
        super.startActivities(intents);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!"MainActivity".equals(getPageName())) {
            MobclickAgent.onPageStart(getPageName()); //统计页面
        }
        MobclickAgent.onResume(this);          //统计时长
        // Posting connectivity on every resume re-runs the subscriber logic, which can open or
        // cancel the network dialog.
        EventBusCompat.post(new EnabledEvent(ContextUtils.isNetworkAvailable(this)));
    }

    /**
     * Every call raises showCount and shows the same lazily created dialog; it shares this
     * instance's lock with hideLoading2.
     */
    public synchronized void showLoading2() {
        showCount++;
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public final boolean hasBeenDestroyed() {
        return destroyed;
    }

    protected LoadingDialog loadingDialog;

    public synchronized void hideLoading2() {
        hideCount++;
        // Example: two shows (showCount 2), then one hide (hideCount 1 < 2) leaves the dialog up;
        // a second hide reaches 2 >= 2, cancels it and resets both counts. If the dialog is not
        // showing when the counts meet, they keep their values.
        if (hideCount >= showCount) {
            if(loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
                hideCount = 0;
                showCount = 0;
            }
        }
    }

    public boolean isTopActivity() {
        ActivityManager manager = (ActivityManager) getSelf().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top running task is asked for, and its top activity's class name is compared
        // with this class's canonical name.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
        if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
            ComponentName cn = runningTaskInfo.get(0).topActivity;
            String topName = getSelf().getClass().getCanonicalName();
            return topName != null && topName.equals(cn.getClassName());
        }
        return false;
    }

    // 关闭当前页面并跳转到主页面
    public void returnToMain(Context context) {
        // Finishes this screen first, then starts the main screen by the action taken from a
        // string resource. NEW_TASK lets the passed context start it even if it is not an
        // activity.
        finish();
        Intent intent = new Intent();
        intent.setAction(ResourceUtils.getString(R.string.string_to_main));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public Resources getResources() {
        // Every call resets the configuration to defaults, whose font scale is 1, so text size
        // ignores the system font setting.
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    protected void finishActivitiesOf(Class<?> clazz) {
        // Exact class match only, and only the first match in stack order (the oldest) is
        // finished.
        for (BaseActivity activity : activityStack) {
            if(activity.getClass() == clazz) {
                activity.finish();
                return;
            }
        }
    }

    /**
     * Lets anonymous inner classes reach this activity without BaseActivity.this.
     */
    protected BaseActivity getSelf() {
        return this;
    }

    protected KeyboardHelper pageTracker;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflated separately so this method keeps a reference to the root view for the background
        // and the posted callback.
        View view = getLayoutInflater().inflate(layoutResID, null);
        super.setContentView(view);
        // 默认将背景颜色设为白色
        if (!(getSelf() instanceof MessageCenterActivity)) {
            view.setBackgroundColor(Color.WHITE);
        }
        // Queued on the view so onLayoutReady runs after setContentView returns, not inside it.
        view.post(new Runnable() {
            @Override
            public void run() {
                onLayoutReady();
            }
        });
        pageTracker = KeyboardHelper.attach(this, false);
    }

    @Override
    public void onBackPressed() {
        // moveTaskToBack(false) only succeeds when this activity is the task root, so back on a
        // root screen sends the app to the background and elsewhere falls back to normal back
        // handling.
        if (!moveTaskToBack(false))
            super.onBackPressed();
    }

    protected  void onLayoutReady() {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // A changed font scale is put back to 1 by calling getResources before the configuration
        // is handled.
        if (newConfig.fontScale != 1)
            getResources();

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
