/*
 * Holds one non-null string key named for a like target type.
 */
package com.ixtetia.oolagongyi.dynamic.detail.like;

import org.jetbrains.annotations.NotNull;

public final class LikeConstants {
  @NotNull
  public static final String TARGET_TYPE_KEY = "LIKE_TARGET_TYPE";
}
