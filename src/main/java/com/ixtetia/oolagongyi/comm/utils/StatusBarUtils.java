/*
 * Adjusts how an activity's window treats the status bar: its color, laying content out behind it,
 * dark icons, hiding it, and reading its height. Most helpers check Build.VERSION.SDK_INT and do
 * nothing, or take a fallback, below the level they need. On levels 21 and 22,
 * setStatusBarTranslucent calls two of the reflection helpers, which report success as a boolean.
 * No state is kept, and each setSystemUiVisibility call replaces the decor view's whole flag set,
 * so a later helper overrides flags from an earlier one instead of adding to them.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * colorId is a color resource ID resolved through ContextCompat.getColor, not a packed ARGB
     * value; a bad ID throws inside the try and is only printed. Below level 21 nothing changes.
     */
    public static void setStatusBarColor(Activity activity, int colorId) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window does not paint the bar
                // background itself, so the color set next would not show.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
                /*让状态栏显示灰色 --> 既让状态栏图标变成深色*/
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                // This replaces every visibility flag with only the light-status-bar flag,
                // clearing the layout flags from setFullScreenLayout if that ran first; the flag
                // only takes effect from level 23.
                decorView.setSystemUiVisibility(option);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置视图顶到StatusBar外面，即沉浸底层布局
     *
     * @param activity
     */
    public static void setFullScreenLayout(Activity activity) {
        try {
            View decorView = activity.getWindow().getDecorView();
            // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps
            // the reported insets constant when bars show or hide, so the layout does not jump.
            int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(systemUiVisibility);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setTransparentStatusBar(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                setFullScreenLayout(activity);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * From level 21 the content is laid out behind the bar, bar backgrounds are drawn by the
     * window and the color is cleared. Levels 19 and 20 lack setStatusBarColor, so
     * FLAG_TRANSLUCENT_STATUS is used there. There is no try block, so a failure reaches the
     * caller.
     */
    public static void makeStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    // 设置 activity 的状态栏透明
    public static void setStatusBarTranslucent(Activity activity) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) { // >=android M
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else { // < android M
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // android.R.id.content holds the layout given to setContentView, and child 0 is
                // its root. That child is null before content is set, so call this after
                // setContentView for the root to pad itself below the bar.
                ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
                View childView = contentView.getChildAt(0);
                if (childView != null) {
                    ViewCompat.setFitsSystemWindows(childView, true);
                }
                setMeizuDarkStatusBarIcon(window, true);
                setMiuiDarkStatusBarWindow(window, true);
            }
        }
    }

    /**
     * Loads a layout-params class by name, reads its integer dark-mode constant and calls the
     * window's setExtraFlags(value, mask). Passing the flag as both value and mask sets it;
     * passing 0 with the flag as mask clears it. Returns true only when the invoke completes. A
     * null window, or any missing class, field or method, yields false, and the exception is
     * dropped without logging.
     */
    public static boolean setMiuiDarkStatusBarWindow(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    //状态栏透明且黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Same reflective steps as setMiuiDarkStatusBarWindow, but it returns false at once below
     * level 23 and prints the caught exception. The activity must not be null on level 23 and up.
     */
    public static boolean setMiuiDarkStatusBarIcon(Activity activity, boolean darkIcon) {
        boolean result = false;
        if (Build.VERSION.SDK_INT < 23) {
            return result;
        }
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkIcon) {
                    //状态栏透明且黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 隐藏状态栏
     */
    public static void hideStatusBarFullscreen(Activity activity) {
        try {
            // requestWindowFeature must come before the content view is set, or the platform
            // throws. That throw is caught here, and it also skips the setFlags call on the next
            // line.
            activity.requestWindowFeature(1);
            activity.getWindow().setFlags(1024, 1024);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void hideActionBarAndStatus(AppCompatActivity activity) {
        try {
            int flagFullScreen = View.SYSTEM_UI_FLAG_FULLSCREEN;
            activity.getWindow().getDecorView().setSystemUiVisibility(flagFullScreen);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the framework's status_bar_height dimension in pixels for the current density. If the
     * name is not found, getIdentifier returns 0 and getDimensionPixelSize then throws
     * Resources.NotFoundException, which is not caught here.
     */
    public static int getStatusBarHeight(Context context) {
        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        //根据资源ID获取响应的尺寸值
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Reads a static bit constant and an int flags field of WindowManager.LayoutParams by
     * reflection, then sets or clears that bit in the window's params. For example, flags 0x4 with
     * bit 0x200 become 0x204 when darkIcon is true, and 0x204 goes back to 0x4 when it is false. A
     * null window or an absent field gives false with no log.
     */
    public static boolean setMeizuDarkStatusBarIcon(Window window, boolean darkIcon) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkIcon) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Changing lp alone does not reach the window manager; setAttributes is what
                // applies the new flags.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

}
