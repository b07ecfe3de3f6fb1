/*
 * Static wrappers that configure third-party SDKs against the Application held by AppHolder.
 * Several methods take an initSdk flag that decides whether their SDK is started. applyUmengPolicy
 * initializes UMConfigure only when the flag is true, but reports the grant result either way.
 */
package com.ixtetia.oolagongyi.util;

import com.ixtetia.oolagongyi.comm.utils.AppHolder;
import com.ixtetia.oolagongyi.core.CustomerServiceHelper;
import com.ixtetia.oolagongyi.login.onelogin.OneLoginManager;
import com.ixtetia.oolagongyi.map.MapSdkInitializer;
import com.ixtetia.oolagongyi.push.PushAliasManager;
import com.meituan.android.walle.WalleChannelReader;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

public class ThirdPartySdkInit {


    /**
     * Pre-initialization only; the full UMConfigure.init runs later, in applyUmengPolicy.
     */
    public static void initUmeng(String channel) {
        //友盟统计
        UMConfigure.preInit(AppHolder.getApplication(), "YOUR_UMENG_APP_KEY", channel);
    }

    private static YSFOptions createYsfOptions() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        return options;
    }

    public static void setPushEnabled(boolean enable) {
        if (enable) {
            // Enabling initializes push and sets the notification builder; disabling only
            // withdraws collection authorization.
            PushAliasManager.initPush(AppHolder.getApplication(), true);
            PushAliasManager.setNotificationBuilder(AppHolder.getApplication());
        } else {
            PushAliasManager.setCollectionAuth(AppHolder.getApplication(), false);
        }
    }


    /**
     * Configures the customer-service SDK with status-bar notification options and a Glide image
     * loader, then initializes the app's customer-service helper.
     */
    public static void initQiyu(boolean initSdk) {
        //七鱼客服
        Unicorn.config(AppHolder.getApplication(), "YOUR_QIYU_APP_KEY", createYsfOptions(), new GlideImageLoader(AppHolder.getApplication()));
        CustomerServiceHelper.initCustomerService(AppHolder.getApplication());
    }

    public static void applyUmengPolicy(boolean initSdk) {
        if (initSdk) {
            // The channel is read from the installed APK by WalleChannelReader, whereas initUmeng
            // receives it as an argument.
            String channel = WalleChannelReader.getChannel(AppHolder.getApplication());
            UMConfigure.init(AppHolder.getApplication(), "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        }

        // Reported whether the flag is true or false.
        UMConfigure.submitPolicyGrantResult(AppHolder.getApplication(), initSdk);
    }

    public static void initX5(boolean initSdk) {
        //x5 内核
        if (initSdk) {
            // Both callbacks are empty, so start-up results are not acted on.
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean isX5) {
                }

                @Override
                public void onCoreInitFinished() {
                }
            };
            QbSdk.initX5Environment(AppHolder.getApplication(), cb);
        }
    }

    /**
     * Starts the customer-service SDK, separately from the configuration done in initQiyu.
     */
    public static void initQiyuSdk() { //七鱼客服
        Unicorn.initSdk();
    }

    public static void initMapSdk(boolean initSdk) {
        MapSdkInitializer.init(initSdk);
    }


    public static void applyConsent(boolean initSdk) {
        OneLoginManager.initSdk(initSdk);
    }

}
