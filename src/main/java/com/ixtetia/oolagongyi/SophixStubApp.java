/*
 * Starts hot-patching as the process starts. attachBaseContext installs MultiDex, loads three
 * credential strings from resources into static fields and then calls initSophix, which passes
 * them to the SophixManager singleton along with the installed version name and an AES key string.
 * initSophix also registers a load-status callback and calls initialize. When the callback reports
 * code 1 or 12, promoteTempFixVersion copies the saved temporary fix version into the current
 * fix-version key. The nested stub names App through the SophixEntry annotation.
 */
package com.ixtetia.oolagongyi;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.Keep;
import androidx.multidex.MultiDex;
import android.util.Log;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;

public class SophixStubApp extends SophixApplication {

    private final String logTag = "view";
    private SharedPreferences preferences;
    private static String idSecret;
    private static String appSecret;
    private static String rsaSecret;
    public static final String fixVersionKey = "KEY_FIX_VERSION";
    public static final String tempFixVersionKey = "KEY_TEMP_FIX_VERSION";


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        // These static fields must be filled before initSophix runs, because setSecretMetaData
        // reads them there; moving initSophix above these lines would pass nulls.
        idSecret = getResources().getString(R.string.string_ali_idSecret);
        appSecret = getResources().getString(R.string.string_ali_appSecret);
        rsaSecret = getResources().getString(R.string.string_ali_rsaSecret);

        initSophix();

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    // 初始化 SophixManager
    private void initSophix() {


        // This fallback is used only when the package info lookup throws; the exception is printed
        // and startup continues.
        String appVersion = "1.0.0";
        try {
            appVersion = this.getPackageManager() .getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final SophixManager instance = SophixManager.getInstance();
        instance.setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(idSecret, appSecret, rsaSecret)
                .setEnableDebug(false)
                .setEnableFullLog()
                .setAesKey(getResources().getString(R.string.string_ali_aes_key))
                .setPatchLoadStatusStub((mode, code, info, handlePatchVersion) -> {
                    // 补丁加载回调通知
                    if (code == 1) {
                        // 补丁加载成功
                        Log.i(logTag, "sophix load patch success!");
                        // Code 1 and code 12 both promote the temporary version; any other code
                        // leaves the stored fix version as it was.
                        promoteTempFixVersion();
                    } else if (code == 12) {
                        // 补丁预加载成功，需重启应用生效
                        Log.i(logTag, "sophix preload patch success. restart app to make effect.");
                        promoteTempFixVersion();
                    }
                }).initialize();
    }

    // 补丁加载成功后，将临时修复版本记为当前修复版本
    private void promoteTempFixVersion() {
        // The preferences are opened on the first callback and reused after that, in a private
        // file that is shared across processes.
        if (preferences == null) {
            preferences = getSharedPreferences(getPackageName() + "_preference", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        }
        // If the temporary key was never written, 0 is read here and saved as the fix version.
        int tempFixVersion = preferences.getInt(tempFixVersionKey, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor . putInt ( fixVersionKey , tempFixVersion );
        editor.apply();
    }

    @Keep
    @SophixEntry(App.class)
    static class RealApplicationStub {
    }
}
