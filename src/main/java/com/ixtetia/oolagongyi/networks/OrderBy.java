/*
 * Holds order-by expressions as string constants. The first three sort on columns prefixed with p,
 * the project ones use unprefixed columns and end with id desc, and every gift one starts with
 * sticky desc. SOURCE retention leaves only the constants in use after compilation.
 */
package com.ixtetia.oolagongyi.networks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OrderBy {
    /**
     * orderByHot:热门 //p.countPerson desc
     * <p>
     * orderByNormal:默认排序 //sort,id desc
     * <p>
     * orderByTime:最新（按创建时间） //p.createAt desc
     */
    String orderByHot = "p.countPerson desc";
    String orderByNormal = "sort,id desc";
    String orderByTime = "p.createAt desc";

    String projectOrderByHot = "countPerson desc, id desc";
    String projectOrderByNormal = "sort,id desc";
    String projectOrderByTime = "createAt desc, id desc";

    String giftByHot = "sticky desc,exchange_count desc";
    String giftByTime = "sticky desc,id desc";
    String giftByNormal = "sticky desc,recommend_position,id desc";
    String giftByPriceUp = "sticky desc,need_credit";
    String giftByPriceDown = "sticky desc,need_credit desc";
}
