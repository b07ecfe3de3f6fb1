package com.ixtetia.oolagongyi.cartridge;

import org.jetbrains.annotations.NotNull;

/**
 * Use : 耗材页面常量
 */
public final class CartridgeConstants {

    /**
     * 产品 ID
     */
    @NotNull
    public static final String RECYCLE_PRODUCT_ID_KEY = "RECYCLE_PRODUCT_ID";
}
