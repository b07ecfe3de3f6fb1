/*
 * Builds image URLs that ask the image host for a resized copy by appending a resize parameter.
 * For example, withWidth(u, 200) returns u followed by "?x-oss-process=image/resize,w_200".
 */
package com.ixtetia.oolagongyi.comm.utils;

public class OssImageUtils {
    private static final String WIDTH_FORMAT = "?x-oss-process=image/resize,w_%1$d";
    private static final String HEIGHT_FORMAT = "?x-oss-process=image/resize,h_%1$d";

    public static String withHeight(String url, int height)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append(String.format(HEIGHT_FORMAT, height));
        return sb.toString();
    }

    public static String withWidth(String url, int width)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append(String.format(WIDTH_FORMAT, width));
        return sb.toString();
    }
}
