/*
 * Declares the String constants "1" and "2" for the two day parts. SOURCE retention keeps the
 * annotation out of class files.
 */
package com.ixtetia.oolagongyi.net.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RecycleBookingPart {
    /**
     * "上午"
     */
    String PART_AM = "1";
    /**
     * "下午"
     */
    String PART_PM = "2";
}
