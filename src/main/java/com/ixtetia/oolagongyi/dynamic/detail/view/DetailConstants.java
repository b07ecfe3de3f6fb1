/*
 * Holds two int codes, the second twice the first (273 << 1 = 546), and a 300 ms delay.
 */
package com.ixtetia.oolagongyi.dynamic.detail.view;

public final class DetailConstants {

  public static final int CODE_FIRST = 273;

  public static final int CODE_SECOND = CODE_FIRST << 1;

  public static final long DELAY_MILLIS = 300L;
}
