/*
 * Shows messages through one shared Toast whose view is a custom layout with a single TextView.
 * init creates that toast once, and later calls reuse it. Public methods drop empty strings, then
 * reach the main thread through runOnMainThread. Because the toast and its view are shared,
 * gravity, colors and background set by one style carry over into later toasts. Most calls need
 * init to have run first; only the warning and error toasts check for it.
 */
package com.ixtetia.oolagongyi.frame.toast;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;

/**
 * 消息提示工具类
 * 使用方法: ToastUtils.showShortToast(msg);
 */
public class ToastUtils {
    //The current app's toast.
    private static Toast toast;
    //Show message for custom toast's layout.
    private static TextView messageView;

    /**
     * Bound to the looper of the thread that runs init; runOnMainThread posts calls from other
     * threads here.
     */
    private static Handler handler;

    // 使用资源ID 显示toast
    static void showResourceToastNow(int toastId, int duration) {
        // This does not switch threads itself; the public callers wrap it in runOnMainThread.
        applyResourceToast(toastId, duration);
    }

    //Show the string message as toast to the screen.
    private synchronized static void showToastNow(String message, int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Only text and duration change, so gravity and colors left by an earlier resource,
        // warning or error toast stay in effect.
        messageView.setText(message);
        //set duration
        toast.setDuration(duration);
        toast.show();
    }

    public static void showToast(final String message, final int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showToastNow(message, duration);
            }
        });
    }

    //Show message with Gravity.Center.
    private static void showToastWithGravity(String message, int duration) {
        messageView.setText(message);
        //set duration
        toast.setDuration(duration);
        // The centered gravity stays on the shared toast after this call.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Sets centered gravity, white text and the toast background each time, which also replaces a
     * prior warning or error style.
     */
    private synchronized static void applyResourceToast(@StringRes int resource, int duration) {
        toast.setGravity(Gravity.CENTER, 0, 0);
        messageView.setText(resource);
        messageView.setBackgroundResource(R.drawable.bg_custom_toast);
        messageView.setTextColor(Color.WHITE);
        //Set duration
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * 显示一个短时间的消息
     *
     * @param message
     */
    public static void showShortToast(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showToastNow(message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 初始化context,如果不调用这个，会报错
     * handler可作为全局变量（例如用于在子线程中显示 toast）
     *
     * @param context
     */
    public static void init(Application context) {
        //Init context.
        if (toast == null || messageView == null || handler == null) {
            // This runs only when some piece is missing, so repeated init calls keep the first
            // toast, view and handler; a partial state rebuilds all three.
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without a parent, the layout becomes the toast's own view; the message id
            // must exist in it.
            View layout = inflater.inflate(R.layout.layout_custom_toast, null);
            messageView = layout.findViewById(R.id.layout_custom_toast_message);

            toast.setView(layout);

            handler = new Handler();
        }
    }

    /**
     * 警告类型Toast
     */
    public static void showWarningToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // Does nothing before init. Runs on the main thread. The top, full-width gravity and
        // these colors stay on the shared toast.
        if (null != toast) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Top gravity that fills the width turns the toast into a banner across the
                    // top of the screen.
                    toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                    messageView.setTextColor(Color.parseColor("#080808"));
                    messageView.setBackgroundColor(Color.parseColor("#FEE379"));
                    messageView.setText(msg);
                    toast.show();
                }
            });
        }

    }

    /**
     * 显示一个长时间的消息
     *
     * @param message
     */
    public static void showLongToast(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showToastNow(message, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 显示资源文件中的toast ，短时间
     *
     * @param toastId toast文案
     */
    public static void showResourceToastShort(@StringRes final int toastId) {
        // Resource toasts skip the empty check and show whatever the id resolves to.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showResourceToastNow(toastId, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 显示错误的Toast
     *
     * @param msg
     */
    public static void showErrorToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Same as the warning toast, except for the colors: does nothing before init, runs on the
        // main thread, and its settings persist.
        if (null != toast) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                    messageView.setTextColor(Color.parseColor("#FFFFFF"));
                    messageView.setBackgroundColor(Color.parseColor("#FF6F6F"));
                    messageView.setText(msg);
                    toast.show();
                }
            });
        }
    }

    /**
     * 直接显示渠道错误的Toast
     */
    public static void showChannelErrorToast() {
        // This goes through showShortToast, so an empty resource string shows nothing.
        showShortToast(ResourceUtils.getString(R.string.string_channel_error_tip));
    }

    public static void cancelToast() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Cancels whatever message the shared toast is currently showing.
                toast.cancel();
            }
        });
    }

    /**
     * Show message with Gravity.Center.
     */
    public static void showCenteredToast(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Always uses the long duration, and the centered gravity remains for later
                // toasts.
                showToastWithGravity(message, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 显示资源文件中的toast ，长时间
     *
     * @param toastId toast文案
     */
    public static void showResourceToastLong(@StringRes final int toastId) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showResourceToastNow(toastId, Toast.LENGTH_LONG);
            }
        });
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns; on other
        // threads it is queued on the handler and runs later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
