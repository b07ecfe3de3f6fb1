/*
 * Int codes for the ways a recycle booking is handed over; the annotation itself is dropped at
 * compile time.
 */
package com.ixtetia.oolagongyi.net.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RecycleBookingWay {
    int WAY_1 = 1; //物流（回收员）
    int WAY_2 = 2; //物流（用户快递给我们）
    int WAY_10 = 10; //物流(用户自己联系物流)
}
