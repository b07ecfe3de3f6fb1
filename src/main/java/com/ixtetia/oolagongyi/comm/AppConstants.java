/*
 * Holds app-wide constants: local web page URLs, storage keys, the list page size, directory names
 * and image dimensions. Fields of an interface are implicitly public static final. The two int
 * arrays and SAVE_IMAGE_DIR are not compile-time constants, so they are evaluated when the
 * interface is initialized, and the arrays are single shared instances.
 */
package com.ixtetia.oolagongyi.comm;

import com.ixtetia.oolagongyi.comm.utils.FileUtils;

/**
 * 全局常用变量
 */
public interface AppConstants {
    String ONLINE_WEB_URL = "file:///android_asset/web/web_online.html";
    /**
     * 不在线模式网页的地址
     */
    String OFFLINE_WEB_URL = "file:///android_asset/web/web_offline.html";

    /**
     * 我的欧拉豆页面
     */
    String MY_OOLA_BEANS_EXP_URL = "file:///android_asset/web/web_my_oola_beans_exp.html";

    /**
     * Value is a plain key string.
     */
    String LOGIN_USER_INFO_TAG = "TAG_LOGIN_USER_INFO";

    /**
     * 列表分页荷载
     */
    int PAGE_SIZE = 100;
    /**
     * 文件主目录
     */
    String APP_DIR_NAME = "oolagongyi";
    /**
     * fix版本号key
     */
    String FIX_VERSION_KEY = "KEY_FIX_VERSION";
    /**
     * oola版本存储地址
     */
    String VERSION_PATH = "/oola_ver/";
    /**
     * Plain identifier with no directory part, unlike VERSION_PATH, which has leading and trailing
     * slashes.
     */
    String USER_MEDAL_LIST_FILE = "user_medal_list_file_name";
    /**
     * 图片的宽高
     */
    int[] IMAGE_SIZE_FULL = new int[]{1080, 2703};
    /**
     * 图片的宽高
     */
    int[] IMAGE_SIZE_HALF = new int[]{1080, 1860};
    /**
     * 保存图片的目录
     */
    String SAVE_IMAGE_DIR = FileUtils.getExternalCachePath() + "/oolagongyi/saveImage/";
}
