/*
 * Groups string channel identifiers as constants. With SOURCE retention, the annotation leaves no
 * trace at runtime, but the constants stay usable anywhere.
 */
package com.ixtetia.oolagongyi.comm.networks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ChannelCode {
  String CODE_ANDROID = "18_2";
  String CODE_IOS = "18_1";

  String CODE_ANDROID_HOME = "18_6";
  String CODE_IOS_HOME = "18_5";

}
