/*
 * Builds permission-denied alert dialogs and opens a screen where the user can grant permissions.
 * Both dialog builders pass a click on 设置 to openPermissionSettings. That method picks a
 * vendor-specific permission page by the lowercased device brand, and otherwise opens the standard
 * app details settings page. Each vendor path catches a failure to start its page and falls back
 * to the intent from getAppDetailIntent, so that intent is the common last resort.
 */
package com.ixtetia.oolagongyi.pictures.dialog;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.ixtetia.oolagongyi.pictures.R;

public class PermissionSettings {
    /**
     * 显示获取权限失败的对话框
     *
     * @param message 提示消息
     * @param context 对话框的Context
     */
    public static void showFetchFailDialog(String message, final Context context) {
        // For message "相机" the title becomes "无法获取相机信息", and the same word fills the permission
        // hint.
        String title = "无法获取" + message + "信息";
        final String message2 = "请打开\"设置-应用-噢啦-权限\"并允许噢啦获得您的" + message + "权限";
        // The 设置 action sits on the negative button slot and 取消 on the positive one; 取消 does
        // nothing beyond the dialog's own dismissal.
        new AlertDialog.Builder(context, R.style.OOLaTheme_Dialog_Alert)
                .setTitle(title).setMessage(message2)
                .setNegativeButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPermissionSettings(context);
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * 显示未获得权限的提醒对话框
     *
     * @param context     对话框的Context
     * @param permissions 权限申请
     */
    public static void showPermissionDialog(final Context context, String permissions) {
        /*权限申请提醒*/
        String message = "";
        String title = "";
        // Permissions are matched by exact string, so null permissions throws
        // NullPointerException. An unlisted permission leaves title and message empty, and either
        // storage permission yields the same storage text.
        if (permissions.equals(Manifest.permission.CAMERA)) {
            title = "无法拍照";
            message = "请打开\"设置-应用-噢啦-权限\"并允许噢啦获得您的相机权限";
        } else if (permissions.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            title = "无法获取位置信息";
            message = "请打开\"设置-应用-噢啦-权限\"并允许噢啦获得您的定位权限";
        } else if (permissions.equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permissions.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            title = "无法存储";
            message = "请打开\"设置-应用-噢啦-权限\"并允许噢啦获得您的存储权限";
        } else if (permissions.equals(Manifest.permission.READ_PHONE_STATE)) {
            title = "无法获取手机状态信息";
            message = "请打开\"设置-应用-噢啦-权限\"并允许噢啦获得您的电话权限";
        } else if (permissions.equals(Manifest.permission.INTERNET)) {
            title = "无法获取网络权限";
            message = "请打开\"设置-应用-噢啦-权限\"并允许噢啦获得您的网络权限";
        } else if (permissions.equals(Manifest.permission.RECORD_AUDIO)) {
            title = "无法获取麦克风";
            message = "请打开\"设置-应用-噢啦-权限\"并允许噢啦获得您的麦克风权限";
        }
        // Titles and messages come only from the branch above; the buttons behave as in
        // showFetchFailDialog.
        new AlertDialog.Builder(context, R.style.OOLaTheme_Dialog_Alert)
                .setTitle(title).setMessage(message)
                .setNegativeButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPermissionSettings(context);
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
            }
        }).show();

    }

    /**
     * Starts a vendor permission manager activity by explicit component. If that start throws, for
     * example because the component is absent, the app details page opens instead, and an
     * exception from that fallback reaches the caller.
     */
    private static void openHuaweiSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(getAppDetailIntent(context));
        }
    }


    /**
     * Asks for a vendor security page with this package name as an extra, and falls back to app
     * details on any exception.
     */
    private static void openMeizuSettings(Context context) {
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(getAppDetailIntent(context));
        }
    }


    /**
     * 打开MIUI系统的权限设置页面
     *
     * @param context 应用上下文
     */
    private static void openMiuiSettings(final Context context) {
        // Tries the PermissionsEditorActivity target first and the AppPermissionsEditorActivity
        // target second, both with the package as extra_pkgname; the app details page opens only
        // when both starts throw.
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(intent);
            } catch (Exception e1) {
                context.startActivity(getAppDetailIntent(context));
            }
        }
    }

    /**
     * 打开权限设置页面，或者类似的提示
     *
     * @param context 应用上下文
     */
    public static void openPermissionSettings(Context context) {
        String sdkVersion = Build.VERSION.SDK;
        String model = Build.MODEL;
        String version = android.os.Build.VERSION.RELEASE;
        String brand = Build.BRAND;
        // Brand is lowercased before comparison, so capitalisation does not matter; brands outside
        // the listed ones go straight to the app details page.
        if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
            openMiuiSettings(context);
        } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
            openMeizuSettings(context);
        } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
            openHuaweiSettings(context);
        } else {
            context.startActivity(getAppDetailIntent(context));
        }
    }


    /**
     * 获取启动应用详情设置页面的Intent
     *
     * @param context 应用上下文
     * @return 应用详情设置页面的Intent
     */
    private static Intent getAppDetailIntent(Context context) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The two conditions cover every SDK level: level 9 and above use the standard details
        // action with a package: URI, and lower levels name the settings component directly.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return intent;
    }

}
