/*
 * Reads screen metrics, converts between sp, dp and px, looks up the status bar height, and reads
 * or sets brightness. Width and height are read from the application's display metrics once and
 * cached in static fields, while the conversions read the metrics on every call. Brightness is
 * given as a percentage in both directions.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

/**
 * <p>ScreenUtils</p>
 * 屏幕相关比例计算工具类
 *
 */

public class ScreenUtils {

    /**
     * Zero means not yet read; once set, the value is reused, so later rotations or resizes are
     * not reflected.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    
    public static int getScreenHeight() {
        if (screenHeight == 0) {
            Resources resources = AppHolder.getApplication().getResources();
            screenHeight = resources.getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    
    public static int getScreenWidth() {
        if (screenWidth == 0) {
            Resources resources = AppHolder.getApplication().getResources();
            screenWidth = resources.getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    /**
     * 获取手机顶部状态栏高度
     *
     * @return
     */
    public static int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension by name; if no id is found the result stays
        // 0.
        int resourceId = AppHolder.getApplication().getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = AppHolder.getApplication().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    
    public static int spToPx(float sp) {
        final float scale = AppHolder.getApplication().getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds to the nearest value: 14 sp at scale 2.75 is 38.5,
        // which gives 39.
        return (int) (sp * scale + 0.5f);
    }

    
    public static int pxToDp(float px) {
        final float scale = AppHolder.getApplication().getResources().getDisplayMetrics().density;
        // 100 px at density 3 is 33.33, which rounds to 33.
        return (int) (px / scale + 0.5f);
    }

    
    public static int dpToPx(float dp) {
        final float scale = AppHolder.getApplication().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int dpToSp(float dp, Context context) {
        int px = dpToPx(dp, context);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        // Both steps truncate: 10 dp at density 2.625 gives 26 px, and dividing by a scaledDensity
        // of 2.625 yields 9 sp, not 10.
        return (int) (px / density);
    }

    public static int dpToPx(float dpValue, Context context) {
        // The cast truncates the float from applyDimension rather than rounding it, unlike the
        // context-free dpToPx.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    
    public static int toRoundedPx(float resValue) {
        return (int) (ResourceUtils.toPx(resValue) + 0.5f);
    }

    /**
     * get current brightness of Screen
     *
     * @param context
     * @return screen brightness
     */
    
    public static float getScreenBrightness(Context context) {
        // Default used when the setting cannot be read, so a failed read reports 100.
        int screenBrightness = 255;
        try {
            screenBrightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        // The system setting runs from 0 to 255, so 128 becomes about 50.2.
        return screenBrightness / 255.0f * 100.0f;
    }

    /**
     * set brightness of Screen
     *
     * @param rate     brightness [0-100%] 
     * @param activity
     */
    
    public static void setScreenBrightness(float rate, Activity activity) {
        try {
            Window localWindow = activity.getWindow();
            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
            // The rate is scaled from percent. screenBrightness uses 0 to 1, and a negative value
            // means the system default.
            float f = rate / 100.0f;
            localLayoutParams.screenBrightness = f;
            localWindow.setAttributes(localLayoutParams);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
