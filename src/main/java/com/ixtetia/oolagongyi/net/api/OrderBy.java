package com.ixtetia.oolagongyi.net.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 排序
 */
@Retention(RetentionPolicy.SOURCE)
public @interface OrderBy {
    /**
     * 排序模式：普通模式
     */
    String orderByNormal = "sort,id desc";
    /**
     * 排序模式：最热
     */
    String orderByHot = "p.countPerson desc";
    /**
     * 排序模式：最新
     */
    String orderByTime = "p.createAt desc";


    /**
     * 排序模式：普通模式
     */
    String projectOrderByNormal = "sort,id desc";
    /**
     * 排序模式：最热
     */
    String projectOrderByHot = "countPerson desc, id desc";
    /**
     * 排序模式：最新
     */
    String projectOrderByTime = "createAt desc, id desc";


    /**
     * 礼品排序模式：智能模式
     */
    String giftByNormal = "recommend_position,id desc";
    /**
     * 礼品排序模式：最热（兑换次数越大，排序越前）
     */
    String giftByHot = "exchange_count desc";
    /**
     * 礼品排序模式：最新（ID越大，排序越前）
     */
    String giftByTime = "id desc";

    /**
     * 礼品排序模式：价格从高到低（积分兑换价格越大，排序越前）
     */
    String giftByPriceDown = "need_credit desc";
    /**
     * 礼品排序模式：价格从低到高（积分兑换价格越小，排序越前）
     */
    String giftByPriceUp = "need_credit";
}
