package com.ixtetia.oolagongyi.comm.utils;

import com.ixtetia.oolagongyi.comm.beans.kotlin.RequestBean;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

/**
 * Signs order requests: the caller sorts the parameters by name, joinParams lays them out between
 * a prefix (key or token) and a suffix (salt or key), and sign hashes the result.
 */
public class SignUtils {

    /**
     * prefix + "name=value" pairs, each followed by separator, + suffix. With prefix "42;",
     * pairs credit=5 and projectId=3, separator ";" and suffix "t" this gives
     * "42;credit=5;projectId=3;t". A null prefix or suffix counts as "".
     */
    public static String joinParams(List<RequestBean> params, String separator, String prefix, String suffix) {
        StringBuilder builder = new StringBuilder(prefix == null ? "" : prefix);
        for (RequestBean param : params) {
            builder.append(param.getName()).append('=').append(param.getValue()).append(separator);
        }
        return builder.append(suffix == null ? "" : suffix).toString();
    }

    /**
     * The MD5 of text as 32 lower-case hex characters.
     */
    public static String sign(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String digest(String text) {
        return sign(text);
    }
}
