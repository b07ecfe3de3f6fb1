/*
 * Converts strings to and from Base64 text, encoding characters as UTF-8 bytes and using NO_WRAP
 * so encoded output has no line breaks; on an UnsupportedEncodingException each method logs it and
 * returns an empty string.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {

    public static String decodeBase64(String inputText) {
        try {
            return new String(Base64.decode(inputText, Base64.NO_WRAP), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String encodeBase64(String inputText) {
        try {
            return Base64.encodeToString(inputText.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
