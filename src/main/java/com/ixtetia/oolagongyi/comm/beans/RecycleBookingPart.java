/*
 * Source-retained annotation grouping the string codes for a morning or an afternoon booking slot.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RecycleBookingPart {
    // 1 上午，2 下午
    String PART_AM = "1";
    String PART_PM = "2";
}
