package com.ixtetia.oolagongyi.net.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 礼品类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface GiftType {
    /**
     * 实物
     */
    int Gift_real = 1;

    /**
     * 虚拟物品
     */
    int Gift_virtual = 2;
}
