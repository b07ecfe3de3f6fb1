/*
 * Source-retained annotation holding the int codes 1, 2 and 10 used for recycle booking.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RecycleBookingWay {

    int WAY_1 = 1;    //上门回收
    int WAY_2 = 2;    //定点回收
    int WAY_10 = 10;    //整理中
}
