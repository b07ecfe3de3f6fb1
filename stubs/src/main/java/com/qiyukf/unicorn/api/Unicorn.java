// Stand-in for the QiYu customer-service SDK (com.qiyukf), not the real SDK: there is no chat
// service, so the chat screen only says that it is not available.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

/**
 * Options and user are accepted (there is no chat to apply them to); opening the chat shows that
 * it is not available (a toast for the chat activity, a one-line screen for the chat fragment).
 */
public final class Unicorn {
    public static final String NOT_AVAILABLE = "Customer service chat is not available in this build";

    private Unicorn() {
    }

    public static boolean config(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader imageLoader) {
        return true;
    }

    public static void initSdk() {
    }

    public static void updateOptions(YSFOptions ysfOptions) {
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        return true;
    }

    public static void logout() {
    }

    public static void clearCache() {
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Toast.makeText(context, NOT_AVAILABLE, Toast.LENGTH_SHORT).show();
    }

    public static ServiceMessageFragment newServiceFragment(String title, ConsultSource source, ViewGroup iconContainer) {
        return new ServiceMessageFragment();
    }
}
