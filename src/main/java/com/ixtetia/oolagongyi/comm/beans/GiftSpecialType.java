/*
 * A source-retained annotation whose int constants, 0 to 5, name the content kinds that
 * GiftDetail.donatedType refers to. The annotation is discarded after compilation.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GiftSpecialType {
    /** 实物奖品*/
    int GIFT_REAL = 0;
    /** 名画大图*/
    int GIFT_PIC = 1;
    /** 名画大图, 文档花纸等*/
    int GIFT_FILE = 2;
    /** 音频*/
    int GIFT_AUDIO = 3;
    /** 视频  */
    int GIFT_VIDEO = 4;
    /** 兑换码 5*/
    int GIFT_CODE = 5;
}
