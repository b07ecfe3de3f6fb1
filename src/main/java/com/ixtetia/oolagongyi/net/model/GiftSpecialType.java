package com.ixtetia.oolagongyi.net.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 礼品特殊类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface GiftSpecialType {
    /**
     * 图片
     */
    int GIFT_PIC = 1;
    /**
     * 文件
     */
    int GIFT_FILE = 2;
    /**
     * 音频
     */
    int GIFT_AUDIO = 3;
    /**
     * 视频
     */
    int GIFT_VIDEO = 4;
    /**
     * 激活码
     */
    int GIFT_CODE = 5;
    /**
     * 实物
     */
    int GIFT_REAL = 0;
}
