/*
 * Carries one reward entry as received, with getters that turn the numeric rewardType and
 * couponUserStatus codes into flags. getRewardDesc builds the condition text once and caches it in
 * the mutable tempRewardDesc. RewardDetail may overwrite that field before the first call, so that
 * a status message is shown instead.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

import java.io.Serializable

@Bean
data class RewardRecord(
        val id: Int?, //礼品id
        val rewardName: String?,//礼品名称
        val rewardImg: String?,//图片
        val rewardType: Int?,//礼品类别
        var status: Int?,//领取状态
        val couponUserStatus: Int?,//礼券状态（0未使用 1 已使用 2 使用中 9 已过期 8 被盗）
        val conditionValue: ConditionValue?,

        val exchangeGiftId: Int?,//兑换礼品记录id
        val giftExchangeOrderId: String?,//兑换礼品记录

        var tempRewardDesc: String?,

        val allowDoReceive: Boolean?,//允许领取

        val rewardDescription: String?,

        val expectedRedPack: String?,//预计红包
        val expirationTime: String? //过期时间
) : Serializable {

    //是否为 红包类 type=1
    val isRedPaperType: Boolean
        get() = rewardType != null && rewardType == 1

    val isCouponsType: Boolean
        get() = rewardType != null && rewardType == 2//2优惠券


    //领取条件描述，按顶级分类匹配
    fun getRewardDesc(topCategoryId: Int): String? {
        // Example: a non-red-packet record with groups for categories 3 and 5, called with
        // topCategoryId 5, gets group 5's desc. If several groups match, the last one wins; if
        // none match, it ends as empty text.
        if (tempRewardDesc == null) {
            if (isRedPaperType) {
                tempRewardDesc = rewardDescription
            } else {
                //不是红包类型
                if (conditionValue != null) {
                    conditionValue?.productCatGroups?.forEach {
                        if (it.productCatId == topCategoryId) {
                            tempRewardDesc = it.desc
                        }
                    }
                }
            }
            // Making the value non-null means later calls skip the search, even when they pass a
            // different topCategoryId.
            tempRewardDesc = tempRewardDesc ?: ""
        }
        return tempRewardDesc

    }

    val isCouponNoUsed: Boolean
        get() = couponUserStatus != null && couponUserStatus == 0//未使用

    /**
     * RewardDetail uses this flag on a claimed coupon (status 2) to choose GIFT_STATUS_LOOK
     * instead of GIFT_STATUS_RECEIVED.
     */
    val isCouponUsed: Boolean
        get() = couponUserStatus != null && couponUserStatus == 1//已使用

    val isCouponOccupied: Boolean
        get() = couponUserStatus != null && couponUserStatus == 2//占用中

    val isCouponExpire: Boolean
        get() = couponUserStatus != null && couponUserStatus == 9//已过期

    val isCouponLose: Boolean
        get() = couponUserStatus != null && couponUserStatus == 8//遗失

}
