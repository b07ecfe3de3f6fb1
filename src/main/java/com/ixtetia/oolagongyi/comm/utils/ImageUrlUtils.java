/*
 * Builds image URLs with OSS image-processing query parameters for different display sizes. Every
 * public helper, except appendResizeParam, returns "" for a null or empty url and otherwise goes
 * through appendOssParams or appendResizeLimit. Those two pick "?" or "&" depending on whether the
 * url already has a query. Widths come from dpToPx or ScreenUtils, which read display metrics from
 * AppHolder's application, so they only work once that application is available.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.text.TextUtils;

public class ImageUrlUtils {

  public static String toThumb(String url) {
    // 50dp is converted to pixels and capped at 750. On a density of 3.0 that gives w_150.
    return !TextUtils.isEmpty(url) ? appendOssParams(new StringBuilder(url), dpToPx(50), 750) : "";
  }

  public static String toScreenWidthMinus30(String url) {
    return !TextUtils.isEmpty(url) ? appendOssParams(new StringBuilder(url),
        (ScreenUtils.getScreenWidth() - dpToPx(30)), 690) : "";
  }

  public static String toSmall20(String url) {
    return !TextUtils.isEmpty(url) ? appendOssParams(new StringBuilder(url), dpToPx(20), 300) : "";
  }

  public static String toScreenWidth80(String url) {
    // On a 1080px-wide screen this asks for 864px, which is above 750, so only the quality
    // parameter is added.
    return !TextUtils.isEmpty(url) ? appendOssParams(new StringBuilder(url),
        (int) (ScreenUtils.getScreenWidth() * 0.8f), 750) : "";
  }


  public static String toCover115(String url) {
    return !TextUtils.isEmpty(url) ? appendOssParams(new StringBuilder(url), dpToPx(115), 229) : "";
  }

  public static String toAvatar(String url) {
    return !TextUtils.isEmpty(url) ? appendOssParams(new StringBuilder(url), dpToPx(20), 100) : "";
  }

  public static String toFullWidth(String url) {
    return !TextUtils.isEmpty(url) ? appendOssParams(new StringBuilder(url), ScreenUtils.getScreenWidth(), 1500) : "";
  }

  public static String toFullWidthHd(String url) {
    return !TextUtils.isEmpty(url) ? appendOssParams(new StringBuilder(url), ScreenUtils.getScreenWidth(), 1500) : "";
  }

  public static String toFullWidthXl(String url) {
    return !TextUtils.isEmpty(url) ? appendOssParams(new StringBuilder(url), ScreenUtils.getScreenWidth(), 1500) : "";
  }

  public static String resizeToWidth(String url, int reqWidth) {
    return !TextUtils.isEmpty(url) ? appendOssParams(new StringBuilder(url), reqWidth, 750) : "";
  }

  public static String resizeToWidthIfNeeded(String url, int reqWidth) {
    if (TextUtils.isEmpty(url)) {
      return "";
    }
    // A url that already has any query is returned as is, so no second x-oss-process is appended.
    if (url.contains("?")) {
      return url;
    }
    return appendOssParams(new StringBuilder(url), reqWidth, 750);
  }

  /**
   * No empty check is made here, so url must be non-null. The resize is always applied with
   * quality 75, whatever the width.
   */
  public static String appendResizeParam(String url, int reqWidth) {
    if (url.contains("?")) {
      return url + "&x-oss-process=image/resize,w_" + reqWidth + "/quality,q_75";
    } else {
      return url + "?x-oss-process=image/resize,w_" + reqWidth + "/quality,q_75";
    }
  }

  public static String resizeWithLimit(String url, int reqWidth, int limit) {
    if (TextUtils.isEmpty(url)) {
      return "";
    }
    if (url.contains("?")) {
      return url;
    }
    return appendOssParams(new StringBuilder(url), reqWidth, limit);
  }

  public static String resizeWidthLimit(String url, int reqWidth) {
    return !TextUtils.isEmpty(url) ? appendResizeLimit(new StringBuilder(url), reqWidth) : "";
  }

  public static String resizeToWidth690(String url, int reqWidth) {
    return !TextUtils.isEmpty(url) ? appendOssParams(new StringBuilder(url), reqWidth, 690) : "";
  }

  public static String resizeToWidth750(String url, int reqWidth) {
    return !TextUtils.isEmpty(url) ? appendOssParams(new StringBuilder(url), reqWidth, 750) : "";
  }

  public static String resizeToWidth96(String url, int reqWidth) {
    return !TextUtils.isEmpty(url) ? appendOssParams(new StringBuilder(url), reqWidth, 96) : "";
  }

  public static String resizeToWidthSd(String url, int reqWidth) {
    return !TextUtils.isEmpty(url) ? appendOssParams(new StringBuilder(url), reqWidth, 750) : "";
  }

  public static String resizeToWidth1080(String url, int reqWidth) {
    return !TextUtils.isEmpty(url) ? appendOssParams(new StringBuilder(url), reqWidth, 1080) : "";
  }

  public static String resizeToWidth1080Hd(String url, int reqWidth) {
    return !TextUtils.isEmpty(url) ? appendOssParams(new StringBuilder(url), reqWidth, 1080) : "";
  }

  public static String resizeToWidthMd(String url, int reqWidth) {
    return !TextUtils.isEmpty(url) ? appendOssParams(new StringBuilder(url), reqWidth, 750) : "";
  }

  public static String resizeTo750Limit(String url, int reqWidth) {
    return !TextUtils.isEmpty(url) ? appendOssParams(new StringBuilder(url), reqWidth, 750) : "";
  }

  /**
   * 宽度超过上限时只压缩质量，否则按宽度缩放
   */
  private static String appendOssParams(StringBuilder urlBuilder, int reqWidth, int size) {
    String url = urlBuilder.toString();
    if (reqWidth > size) {
      if (url.contains("?")) {
        urlBuilder.append("&x-oss-process=image/quality,q_70");
      } else {
        urlBuilder.append("?x-oss-process=image/quality,q_70");
      }
    } else {
      if (url.contains("?")) {
        urlBuilder.append("&x-oss-process=image/resize,w_");
        urlBuilder.append(reqWidth);
        urlBuilder.append("/quality,q_80");
      } else {
        urlBuilder.append("?x-oss-process=image/resize,w_");
        urlBuilder.append(reqWidth);
        urlBuilder.append("/quality,q_80");
      }
    }
    return urlBuilder.toString();
  }

  /**
   * The limit_1 option is added with no upper cap on reqWidth, and quality is always 80.
   */
  private static String appendResizeLimit(StringBuilder urlBuilder, int reqWidth) {
    String url = urlBuilder.toString();
    if (url.contains("?")) {
      urlBuilder.append("&x-oss-process=image/resize,w_");
      urlBuilder.append(reqWidth);
      urlBuilder.append(",limit_1");
      urlBuilder.append("/quality,q_80");
    } else {
      urlBuilder.append("?x-oss-process=image/resize,w_");
      urlBuilder.append(reqWidth);
      urlBuilder.append(",limit_1");
      urlBuilder.append("/quality,q_80");
    }
    return urlBuilder.toString();
  }

  /**
   * <p>dp转换成px<p/>
   */
  public static int dpToPx(float dpValue) {
    final float scale = AppHolder.getApplication().getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 20dp at density
    // 2.75 gives 55.5, which becomes 55.
    return (int) (dpValue * scale + 0.5f);
  }
}
