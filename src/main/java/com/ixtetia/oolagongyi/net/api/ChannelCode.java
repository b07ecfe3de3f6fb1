/*
 * String constants for iOS and Android channel codes, each with a home variant, grouped in a
 * source-retained annotation type.
 */
package com.ixtetia.oolagongyi.net.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 渠道号
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ChannelCode {

    String CODE_IOS = "18_1";
    String CODE_IOS_HOME = "18_5";
    String CODE_ANDROID = "18_2";
    String CODE_ANDROID_HOME = "18_6";
}
