/*
 * Every lookup resolves through the application context returned by AppHolder, so results follow
 * the application's configuration and theme, not any activity's. Colors and drawables go through
 * ContextCompat, and strings and dimensions go through Resources. The many alias methods each
 * forward to one canonical method, so changing a canonical method changes all its aliases.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Resources of the application (AppHolder), for code that has no Context at hand.
 * Dimensions are answered in whole pixels (getDimensionPixelSize); the shorter names callers use
 * for the same lookups delegate to it.
 */
public class ResourceUtils {

    public static Context getContext() {
        return AppHolder.getApplication();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    public static int color(int colorId) {
        return getColor(colorId);
    }

    public static int colorOf(int colorId) {
        return getColor(colorId);
    }

    /**
     * The color with its alpha scaled by ratio (0 transparent .. 1 unchanged).
     */
    public static int getColorWithAlpha(float ratio, int color) {
        // The ratio is clamped to 0..1 and scales the existing alpha: 0xFF336699 with ratio 0.5
        // gives round(127.5) = 128, so 0x80336699; the unsigned shift keeps colors with a high
        // alpha bit from turning negative.
        int alpha = Math.round(((color >>> 24) & 0xFF) * Math.max(0f, Math.min(1f, ratio)));
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    public static ColorStateList getColorStateList(int colorId) {
        return ContextCompat.getColorStateList(getContext(), colorId);
    }

    public static ColorStateList colorStateList(int colorId) {
        return getColorStateList(colorId);
    }

    public static String getString(int stringId) {
        return getResources().getString(stringId);
    }

    public static String getString(int stringId, Object... formatArgs) {
        return getResources().getString(stringId, formatArgs);
    }

    public static Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(getContext(), drawableId);
    }

    public static Drawable drawable(int drawableId) {
        return getDrawable(drawableId);
    }

    /**
     * Rounds to whole pixels and, for a non-zero dimension, returns at least one pixel.
     */
    public static int getDimensionPixelSize(int dimenId) {
        return getResources().getDimensionPixelSize(dimenId);
    }

    public static int getDimen(int dimenId) { return getDimensionPixelSize(dimenId); }

    public static int getDimenPx(int dimenId) { return getDimensionPixelSize(dimenId); }

    public static int getDimension(int dimenId) { return getDimensionPixelSize(dimenId); }

    public static int getDimensionPx(int dimenId) { return getDimensionPixelSize(dimenId); }

    public static int getDimensionPixel(int dimenId) { return getDimensionPixelSize(dimenId); }

    public static int getDimenPixels(int dimenId) { return getDimensionPixelSize(dimenId); }

    public static int getDimenPixelSize(int dimenId) { return getDimensionPixelSize(dimenId); }

    public static int getDimenPixel(int dimenId) { return getDimensionPixelSize(dimenId); }

    public static int dimenPx(int dimenId) { return getDimensionPixelSize(dimenId); }

    public static int dimenToPx(int dimenId) { return getDimensionPixelSize(dimenId); }

    public static int dimension(int dimenId) { return getDimensionPixelSize(dimenId); }

    public static int dimen(int dimenId) { return getDimensionPixelSize(dimenId); }

    /**
     * Takes a dimen resource id; a call with an int literal such as dp(16) binds here rather than
     * to dp(float) and is treated as resource id 16.
     */
    public static int dp(int dimenId) { return getDimensionPixelSize(dimenId); }

    /**
     * dp to pixels, rounded to nearest.
     */
    public static int dpToPx(float dp) {
        // Adds 0.5 before truncating: 1.5 dp at density 2.75 is 4.125, plus 0.5 is 4.625, giving
        // 4.
        return (int) (toPx(dp) + 0.5f);
    }

    public static int dp2px(float dp) { return dpToPx(dp); }

    public static int dp2Px(float dp) { return dpToPx(dp); }

    public static int dp(float dp) { return dpToPx(dp); }

    /**
     * dp to pixels, unrounded.
     */
    public static float toPx(float dp) {
        // Multiplies by the display density: 10 dp at density 3 gives 30.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public static float pxToDp(int px) {
        // Divides by density in float arithmetic: 45 px at density 3 gives 15.0.
        return px / getResources().getDisplayMetrics().density;
    }

    public static float px2dp(int px) { return pxToDp(px); }

    public static int getScreenWidth() {
        // Pixel width from the application resources' display metrics; the alias methods below
        // return the same value, one of them as a float.
        return getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth() { return getScreenWidth(); }

    public static int getWidth() { return getScreenWidth(); }

    public static int getDisplayWidth() { return getScreenWidth(); }

    public static float screenWidthFloat() { return getScreenWidth(); }
}
