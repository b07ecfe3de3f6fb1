/*
 * Keeps one integer counter in a private shared-preferences file, read by getTipsNoticeNumber and
 * written by setTipsNoticeNumber. Both methods go through getPrefs, which opens the preferences
 * object on first use and reuses it after that.
 */
package com.ixtetia.oolagongyi.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtetia.oolagongyi.App;
import com.ixtetia.oolagongyi.frame.PermissionBuilder;

public class BindPhoneTipsHelper implements PermissionBuilder {

    private static SharedPreferences prefs;
    private static final String prefsName = "bindPhoneTips";
    private static final String tipsNoticeKey = "tipsNoticeNumber";

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = App.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * 获取提示次数
     */
    public static int getTipsNoticeNumber() {
        // Returns 0 until a value is stored, and again after UserHelper.logout writes 0.
        return getPrefs().getInt(tipsNoticeKey, 0);
    }

    /**
     * 设置弹窗次数
     *
     */
    public static void setTipsNoticeNumber(int number) {
        getPrefs().edit().putInt(tipsNoticeKey, number).apply();
    }

}
