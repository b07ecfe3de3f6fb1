/*
 * String codes for shipping carriers; RecycleOrderInfo compares its shipper code against JD to
 * decide whether to show cancel.
 */
package com.ixtetia.oolagongyi.net.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShipperCode {
    String SF = "SF";//顺丰物流(刷卡器上门回收)
    String JD = "JD";//京东(智能快递箱上门回收)
    String UNITOP = "UNITOP";//联合皇冠(上门回收)
}
