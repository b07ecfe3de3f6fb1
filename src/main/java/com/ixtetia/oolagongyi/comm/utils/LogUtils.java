/*
 * Offers logging calls for each level, with a plain form and a tagged form. Every method body is
 * empty, so calls print nothing whatever the arguments, and DEBUG is a constant false.
 */
package com.ixtetia.oolagongyi.comm.utils;

/**
 * <p>LogUtils</p>
 * 打印日志工具类
 *
 */

public class LogUtils {

    public static final boolean DEBUG = false;

    public static void verbose(String msg) {
    }

    public static void verboseTagged(String tag, String msg) {
    }

    public static void debug(String msg) {
    }

    public static void debugTagged(String tag, String msg) {
    }

    public static void info(String msg) {
    }

    public static void infoTagged(String tag, String msg) {
    }

    public static void warn(String msg) {
    }

    public static void warnTagged(String tag, String msg) {
    }

    public static void error(String msg) {
    }

    public static void errorTagged(String tag, String msg) {
    }

    public static void wtf(String msg) {
    }

}
