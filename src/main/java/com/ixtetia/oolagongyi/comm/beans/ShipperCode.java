/*
 * Keeps three shipper code strings as constants of an annotation that SOURCE retention drops at
 * compile time.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShipperCode {

    String UNITOP = "UNITOP";
    String JD = "JD";
    String SF = "SF";

}
