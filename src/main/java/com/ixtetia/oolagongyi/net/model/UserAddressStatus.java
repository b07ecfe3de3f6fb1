/*
 * Integer codes for address status: 0 normal, 1 default, 2 new-user default.
 */
package com.ixtetia.oolagongyi.net.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UserAddressStatus {
    /** 非默认地址 */
    int STATUS_0 = 0;
    /** 默认地址 */
    int STATUS_1 = 1;
    /** 新用户默认地址 */
    int STATUS_2 = 2;
}
