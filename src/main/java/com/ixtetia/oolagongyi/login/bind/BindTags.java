/*
 * Holds two tag strings, readable only through the static getters, and three integer type
 * constants with the values 2, 3 and 4; none of these values change at run time.
 */
package com.ixtetia.oolagongyi.login.bind;

import org.jetbrains.annotations.Nullable;

/**
 * 分发标示
 */

public final class BindTags {

  @Nullable
  private static final String bindWeiXinTag = "TAG_IS_BIND_WEI_XIN";

  @Nullable
  private static final String tmpUserTag = "TAG_IS_TMP_USER";


  public static final int TYPE_TWO = 2;

  public static final int TYPE_THREE = 3;

  public static final int TYPE_FOUR = 4;


  @Nullable
  public static final String getBindWeiXinTag() {
    return bindWeiXinTag;
  }

  @Nullable
  public static final String getTmpUserTag() {
    return tmpUserTag;
  }
}
