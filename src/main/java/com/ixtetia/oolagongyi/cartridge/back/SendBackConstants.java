package com.ixtetia.oolagongyi.cartridge.back;

/**
 * Use : Send back 寄回常量
 */
public final class SendBackConstants {

    /**
     * 是否进去墨盒寄回详情的
     */
    private static final String IS_LOOK_SEND_BACK_DETAIL_KEY = "IS_LOOK_SEND_BACK_DETAIL";

    /**
     * 墨盒寄回详情
     */
    private static final String MO_HE_SEND_BACK_DETAIL_KEY = "MO_HE_SEND_BACK_DETAIL";
}
