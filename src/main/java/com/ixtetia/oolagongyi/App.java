/*
 * Application entry point that sets global refresh-view defaults and share platform settings, then
 * in onCreate sets up app-wide helpers and SDKs. SDK work that needs user consent runs only when
 * the agreement is not pending, and the consent settings are applied only in the process named
 * after the package. Static helpers expose the Application, post work to the main thread, and
 * lazily build one shared proxy cache server. Resources are always returned with a default
 * Configuration, which keeps font scale at 1.
 */
package com.ixtetia.oolagongyi;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;

import androidx.multidex.MultiDexApplication;

import com.danikula.videocache.HttpProxyCacheServer;
import com.ixtetia.oolagongyi.audioPlayer.cache.AudioCacheDirs;
import com.ixtetia.oolagongyi.comm.startup.AppInitializer;
import com.ixtetia.oolagongyi.comm.utils.AppHolder;
import com.ixtetia.oolagongyi.comm.utils.LogUtils;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.comm.utils.SharedPrefs;
import com.ixtetia.oolagongyi.comm.view.refresh.CustomRefreshFooter;
import com.ixtetia.oolagongyi.comm.view.refresh.CustomRefreshHeader;
import com.ixtetia.oolagongyi.core.CustomerServiceHelper;
import com.ixtetia.oolagongyi.event.SignalEvent;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.util.ThirdPartySdkInit;
import com.meituan.android.walle.WalleChannelReader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.PlatformConfig;
import com.youngfeng.snake.Snake;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class App extends MultiDexApplication {

    private static Application application;

    public static final String PUSH_APP_KEY = "";
    public static final String PUSH_APP_SECRET = "";
    /**
     * 刷新控件全局配置。
     */
    static {
        // Static initializer runs when the class loads, so these creators are in place before any
        // SmartRefreshLayout is built.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
            return new CustomRefreshHeader(context);
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            return new CustomRefreshFooter(context, "");
        });
    }

    {

        // Instance initializer runs during construction, before onCreate, so the share platform
        // settings are present before any SDK setup.
        PlatformConfig.setSinaWeibo("", "", "http://sns.whalecloud.com");
        PlatformConfig.setSinaFileProvider("com.ixtetia.oolagongyi.fileprovider");
        PlatformConfig.setQQZone("", "");
        PlatformConfig.setQQFileProvider("com.ixtetia.oolagongyi.fileprovider");
    }

    /**
     * Set in onCreate; runOnMainThread needs onCreate to have run first, otherwise it throws a
     * NullPointerException.
     */
    private static Handler mainHandler;

    public static Application getApplication(){
        return application;
    }

    private void initPlugins() {
        AppInitializer.init(this, result -> {
        });
    }

    private HttpProxyCacheServer proxyCacheServer;

    /**
     * The cache keeps at most 10 files, stored in the directory AudioCacheDirs picks for this
     * context.
     */
    private HttpProxyCacheServer createProxyCacheServer() {
        HttpProxyCacheServer proxyCacheServer = new HttpProxyCacheServer.Builder(this)
                .maxCacheFilesCount(10)
                .cacheDirectory(AudioCacheDirs.getCacheDirectory(this))
                .build();
        return proxyCacheServer;
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Every call overwrites the resources' configuration with defaults, so a system font scale
        // other than 1 is not applied to this app's text.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The reset runs only when the incoming font scale is not 1, and it runs before super is
        // notified.
        if (newConfig.fontScale != 1) {//非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 弹窗提示解除
        disableHiddenApiWarning();

        mainHandler = new Handler(getMainLooper());

        // The static field is set before initPreferences, which reads it through getApplication().
        application = this;

        AppHolder.setApplication(this);
        String channelName = WalleChannelReader.getChannel(this);
        LogUtils.debug(channelName + "");

        ToastUtils.init(this);
        Snake.init(this);

        // Every SignalEvent posted through EventBusCompat logs the customer service session out.
        EventBusCompat.registerSubscriber(SignalEvent.class, new EventBusCompat.Subscriber<SignalEvent>() {
            @Override
            protected void onEvent(SignalEvent event) {
                CustomerServiceHelper.logout();
            }
        });
        // 初始化SharedPreferences
        initPreferences();
        ThirdPartySdkInit.initQiyu(true);
        ThirdPartySdkInit.initUmeng(channelName);

        // With the agreement still pending, push is disabled and the Umeng policy is set to false
        // instead of running the consent-gated SDK setup.
        if (!UserAgreementHelper.isAgreementPending()) {
            // A null process name fails the equals test, so the user settings are skipped whenever
            // the name cannot be found.
            if (getPackageName().equals(getCurrentProcessName(this))) {
                applyUserSettings(channelName);
            }

            ThirdPartySdkInit.initQiyuSdk();

            ThirdPartySdkInit.initMapSdk(true);
        } else {
            ThirdPartySdkInit.setPushEnabled(false);
            ThirdPartySdkInit.applyUmengPolicy(false);
        }

        // The handler ignores every throwable; without one, RxJava passes undeliverable errors to
        // the thread's uncaught exception handler.
        RxJavaPlugins.setErrorHandler(throwable -> {
        });

        initPlugins();
    }

    private void disableHiddenApiWarning() {
        try {
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");  // 先通过名字获取类的类对象
            Constructor constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Uses reflection to set mHiddenApiWarningShown on the current ActivityThread, marking
            // the hidden API warning as already shown. Any failure is printed and ignored.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds this process by comparing pids with the running process list. It returns null when
     * that list is null or when no entry with a name matches.
     */
    private  String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == android.os.Process.myPid()) {
                String processName = process.processName;
                if (processName != null) {
                    return processName;
                }
            }
        }

        return null;
    }

    private void applyUserSettings(String channelName) {
        // The X5, Umeng policy, consent and push settings are all switched on together through
        // RxUtils.runAction.
        RxUtils.runAction(() -> {
            ThirdPartySdkInit.initX5(true);
            ThirdPartySdkInit.applyUmengPolicy(true);
            ThirdPartySdkInit.applyConsent(true);
            ThirdPartySdkInit.setPushEnabled(true);
        }, null);

    }

    /**
     * 初始化SharePreferences
     */
    protected void initPreferences() {
        // The preferences file name is the package name followed by "_preference", opened with
        // MODE_MULTI_PROCESS.
        SharedPrefs.init(getApplication(), getApplication().getPackageName() + "_preference", Context.MODE_MULTI_PROCESS);
    }

    /**
     * 在子线程执行任务
     */
    public static Runnable runInBackground(Runnable runnable) {
        // Starts a new thread on each call and returns the same Runnable that was passed in.
        new Thread(runnable).start();
        return runnable;
    }
    /**
     * 在主线程执行任务
     */
    public static Runnable runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
        return runnable;
    }

    public static HttpProxyCacheServer getProxyCacheServer(Context context) {

        // The application context must be an App, or the cast throws ClassCastException. The
        // server is built on the first call and the same instance is returned afterwards.
        App application = (App) context.getApplicationContext();
        return application.proxyCacheServer == null ?
                (application.proxyCacheServer = application.createProxyCacheServer()) :
                application.proxyCacheServer;
    }
}
