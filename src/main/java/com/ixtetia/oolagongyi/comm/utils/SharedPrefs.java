/*
 * Holds one SharedPreferences file in a lazily created singleton: init replaces the instance, and
 * if init has not run, getInstance opens a private file named after the package plus
 * "_preference". Each put commits with apply(), so a read right after a put in the same process
 * already sees the new value while the disk write happens later.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the whole app, opened by init (App.initPreferences).
 */
public class SharedPrefs {

    private static SharedPrefs instance;

    private final SharedPreferences preferences;

    private SharedPrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static void init(Context context, String name, int mode) {
        // Calling init again swaps the file that later getInstance calls use; SharedPrefs
        // references obtained earlier keep the old one.
        instance = new SharedPrefs(context.getSharedPreferences(name, mode));
    }

    public static SharedPrefs getInstance() {
        if (instance == null) {
            init(AppHolder.getApplication(), AppHolder.getApplication().getPackageName() + "_preference", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
