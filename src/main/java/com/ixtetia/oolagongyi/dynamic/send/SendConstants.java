/*
 * Holds a non-null key named for a recently used list and a cap of ten entries.
 */
package com.ixtetia.oolagongyi.dynamic.send;

import org.jetbrains.annotations.NotNull;

public final class SendConstants {

  @NotNull
  public static final String LATELY_USE_FILE_KEY = "FILE_NAME_LATELY_USE_LIST";

  public static final int MAX_LATELY_USE_COUNT = 10;
}
