package com.ixtetia.oolagongyi.links;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixtetia.oolagongyi.frame.Logger;

/**
 * 应用市场工具类
 */
public class MarketTools {

    /**
     * Created on the first getInstance call. Every later call returns this same object.
     */
    private static MarketTools instance;
    private static final String marketUriPrefix = "market://details?id=";

    public static MarketTools getInstance() {
        if (instance == null) {
            instance = new MarketTools();
        }

        return instance;
    }

    public void openCurrentAppInMarket(Context context) {
        // Uses the running app's own package name as the page to show. The boolean result is
        // discarded.
        openAppInMarket(context, context.getPackageName());
    }

    public boolean openAppInMarket(Context context, String packageName) {
        try {
            // Uppercasing lets the brand match the uppercase ManufacturerNames constants, e.g.
            // "Xiaomi" becomes "XIAOMI". Any exception from here on is caught below and turns into
            // false.
            String mobileBrand = getDeviceBrand().toUpperCase();
            if (TextUtils.isEmpty(mobileBrand)) {
                Logger.error("MarketTools", "没有读取到手机厂商~~");
                return false;
            }

            // Returns an empty string, never null, for any brand not in the mapping.
            String uriPackage = getMarketPackageForBrand(mobileBrand);
            // Fallback order is Tencent's downloader first, then Baidu's app search, each used
            // only if installed.
            if (null == uriPackage || "".equals(uriPackage)) {
                //如果找不到应用市场, 那么尝试使用QQ应用宝/百度手机助手
                if (isMarketAppInstalled(context, MarketPackages.tencentQqDownloader)) {
                    launchMarketIntent(context, packageName, MarketPackages.tencentQqDownloader);
                    return true;
                }
                if (isMarketAppInstalled(context, MarketPackages.baiduAppSearch)) {
                    launchMarketIntent(context, packageName, MarketPackages.baiduAppSearch);
                    return true;
                }
            }

            // Reached either with a mapped store or, when no fallback store is installed, with the
            // empty string from the lookup.
            launchMarketIntent(context, packageName, uriPackage);
            // True means startActivity returned, not that the store actually showed the page.
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.error("MarketTools", "要跳转的应用市场不存在!");
        } catch (Exception e) {
            Logger.error("MarketTools", "其他错误：" + e.getMessage());
        }
        return false;
    }

    /**
     * Store package names, used as intent targets and for installed-package checks.
     */
    public static class MarketPackages {
        public static final String oppoMarket = "com.oppo.market";
        public static final String vivoMarket = "com.bbk.appstore";
        public static final String huaweiMarket = "com.huawei.appmarket";
        public static final String qihooMarket = "com.qihoo.appstore";
        public static final String xiaomiMarket = "com.xiaomi.market";
        public static final String meizuMarket = "com.meizu.mstore";
        public static final String lenovoMarket = "com.lenovo.leos.appstore";
        public static final String zteMarket = "zte.com.market";
        public static final String zhuoyiMarket = "com.zhuoyi.market";
        public static final String googlePlayMarket = "com.android.vending";
        public static final String nubiaMarket = "com.nubia.neostore";
        public static final String mobileMarket = "com.android.mobile.appstore";
        public static final String baiduAppSearch = "com.baidu.appsearch";
        public static final String tencentQqDownloader = "com.tencent.android.qqdownloader";
        public static final String ppAssistant = "com.pp.assistant";
        public static final String goapkMarket = "com.goapk.market";
        public static final String wandoujiaMarket = "com.wandoujia.phonenix2";
    }

    /**
     * Uppercase brand strings compared with the uppercased Build.BRAND. HTC and ZUK have no store
     * mapping, so they go down the fallback path.
     */
    public static class ManufacturerNames {
        public static final String huaweiBrand = "HUAWEI";
        public static final String honorBrand = "HONOR";
        public static final String oppoBrand = "OPPO";
        public static final String meizuBrandCode = "MEIZU";
        public static final String vivoBrand = "VIVO";
        public static final String xiaomiBrandCode = "XIAOMI";
        public static final String lenovoBrand = "LENOVO";
        public static final String zteBrand = "ZTE";
        public static final String xiaolajiaoBrand = "XIAOLAJIAO";
        public static final String qihooBrandCode = "360";
        public static final String nubiaBrand = "NUBIA";
        public static final String oneplusBrand = "ONEPLUS";
        public static final String meituBrand = "MEITU";
        public static final String sonyBrand = "SONY";
        public static final String googleBrand = "GOOGLE";
        public static final String htcBrand = "HTC";
        public static final String zukBrand = "ZUK";
    }

    public static class BrandNames {
        public static final String huaweiTitle = "Huawei";
        public static final String meizuBrand = "Meizu";
        public static final String huaweiCode = "HUAWEI";
        public static final String honorCode = "HONOR";
        public static final String xiaomiBrand = "xiaomi";
    }

    /**
     * 是否安装了某App
     */
    private boolean isMarketAppInstalled(Context context, String packageName) {
        // Delegates to isPackageInstalled with the arguments in swapped order.
        return this.isPackageInstalled(packageName, context);
    }

    //获取手机厂商
    private String getDeviceBrand() {
        // Build.BRAND is the brand string set in the device build. Its case varies by maker, hence
        // the uppercasing in openAppInMarket.
        return Build.BRAND;
    }

    //跳转市场
    public void launchMarket(Context context, String packageName, String market) {
        try {
            launchMarketIntent(context, packageName, market);
        } catch (ActivityNotFoundException e) {
            Logger.error("MarketTools", "要跳转的应用市场不存在!");
        } catch (Exception e) {
            Logger.error("MarketTools", "其他错误：" + e.getMessage());
        }
    }

    /**
     * setPackage limits intent resolution to the given store, so no other store or chooser handles
     * it. FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context. Failures are logged
     * and then rethrown for the caller to handle.
     */
    private void launchMarketIntent(Context context, String packageName, String market) {
        try {
            Uri uri = Uri.parse(marketUriPrefix + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(market);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("MarketTools", "要跳转的应用市场不存在!");
            throw e;
        } catch (Exception e) {
            Logger.error("MarketTools", "其他错误：" + e.getMessage());
            throw e;
        }
    }

    /**
     * Checks installation by asking PackageManager for package info. NameNotFoundException leaves
     * packageInfo null, meaning not installed. An empty name returns false without a lookup.
     */
    private boolean isPackageInstalled(@NonNull String packagename, Context context) {
        if ("".equals(packagename) || packagename.length() <= 0) {
            return false;
        }

        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 未安装
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Maps an uppercased brand to a store package. Honor shares Huawei's store, OnePlus uses
     * OPPO's, Xiaolajiao uses Zhuoyi's, Meitu uses the mobile store, and Sony and Google use
     * Google Play. Any unmatched brand, e.g. "HTC", yields "".
     */
    private String getMarketPackageForBrand(String mobileBrand) {
        String uriPackage = "";

        // Keeping the constant on the left means a null brand just falls through to "" instead of
        // throwing.
        if (ManufacturerNames.huaweiBrand.equals(mobileBrand)) {
            uriPackage = MarketPackages.huaweiMarket;
        } else if (ManufacturerNames.oppoBrand.equals(mobileBrand)) {
            uriPackage = MarketPackages.oppoMarket;
        } else if (ManufacturerNames.vivoBrand.equals(mobileBrand)) {
            uriPackage = MarketPackages.vivoMarket;
        } else if (ManufacturerNames.xiaomiBrandCode.equals(mobileBrand)) {
            uriPackage = MarketPackages.xiaomiMarket;
        } else if (ManufacturerNames.lenovoBrand.equals(mobileBrand)) {
            uriPackage = MarketPackages.lenovoMarket;
        } else if (ManufacturerNames.qihooBrandCode.equals(mobileBrand)) {
            uriPackage = MarketPackages.qihooMarket;
        } else if (ManufacturerNames.meizuBrandCode.equals(mobileBrand)) {
            uriPackage = MarketPackages.meizuMarket;
        } else if (ManufacturerNames.honorBrand.equals(mobileBrand)) {
            uriPackage = MarketPackages.huaweiMarket; //同华为
        } else if (ManufacturerNames.xiaolajiaoBrand.equals(mobileBrand)) {
            uriPackage = MarketPackages.zhuoyiMarket;
        } else if (ManufacturerNames.zteBrand.equals(mobileBrand)) {
            uriPackage = MarketPackages.zteMarket;
        } else if (ManufacturerNames.nubiaBrand.equals(mobileBrand)) {
            uriPackage = MarketPackages.nubiaMarket;
        } else if (ManufacturerNames.oneplusBrand.equals(mobileBrand)) {
            uriPackage = MarketPackages.oppoMarket;
        } else if (ManufacturerNames.meituBrand.equals(mobileBrand)) {
            uriPackage = MarketPackages.mobileMarket;
        } else if (ManufacturerNames.sonyBrand.equals(mobileBrand)) {
            uriPackage = MarketPackages.googlePlayMarket;
        } else if (ManufacturerNames.googleBrand.equals(mobileBrand)) {
            uriPackage = MarketPackages.googlePlayMarket;
        }
        return uriPackage;
    }

}
