/*
 * Turns a RewardRecord into a button label and a display state, and answers UI questions about
 * that state. getRewardBtnName must run first. It sets giftStatus, which the is* properties read.
 * It also clears tempRewardDesc, so the next getRewardDesc call reads the record's description
 * again. In branches that hide the button, it writes a message into the record's own
 * tempRewardDesc, which the record then returns from its cached getRewardDesc.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import com.ixtetia.oolagongyi.comm.utils.StringUtils

import java.io.Serializable

const val GIFT_STATUS_HIDE = -1//隐藏领取按钮，state为将文字提示
const val GIFT_STATUS_NO_CAN_RECEIVE = 0//不可领取
const val GIFT_STATUS_CAN_RECEIVE = 1//可以领取
const val GIFT_STATUS_LOOK = 2//可以查看
const val GIFT_STATUS_RECEIVED = 3//已领取过
const val GIFT_STATUS_EXPIRED = 4//已过期

@Bean
data class RewardDetail(
        var allowDoReceive: Boolean?,
        var record: RewardRecord?,

        var tempRewardDesc: String?,
        var giftStatus: Int = GIFT_STATUS_HIDE
) : Serializable {

     /**
      * The state comes from the parameter, not the allowDoReceive property. Only an explicit false
      * counts as not allowed, so null falls to the allowed branch. With no record it returns an
      * empty name and leaves giftStatus unchanged.
      */
     fun getRewardBtnName(allowDoReceive: Boolean?): String? {
        tempRewardDesc = null
        var name: String = ""
        if (null != record) {
            if (allowDoReceive == false) {
                giftStatus = GIFT_STATUS_NO_CAN_RECEIVE
                if (record?.isCouponsType == true) {
                    name = "回收达标可领"
                } else {
                    name = "回收完成可领"
                }
            } else {
                if (record?.isCouponsType == true) {//礼券
                    if (record?.status == 1 //可领取
                            || record?.status == 2 //已领取
                            || record?.status == 9
                    ) {
                        // Example: a coupon record with status 2 and couponUserStatus 1 becomes
                        // GIFT_STATUS_LOOK. With couponUserStatus 0, or with status 9, it becomes
                        // GIFT_STATUS_RECEIVED.
                        if (record?.status == 1) {
                            giftStatus = GIFT_STATUS_CAN_RECEIVE
                            name = "立即领取"
                        } else if (record?.status == 2 && record?.isCouponUsed == true) {
                            giftStatus = GIFT_STATUS_LOOK
                            name = "查看好礼"
                        } else {
                            giftStatus = GIFT_STATUS_RECEIVED
                            name = "已领取"
                        }
                    } else if (record?.status == 8) {//已过期
                        giftStatus = GIFT_STATUS_EXPIRED
                        name = "过期失效"
                    } else {
                        giftStatus = GIFT_STATUS_HIDE
                        // No button is shown here, so the name stays empty and the record's
                        // description is replaced by this explanatory text.
                        record?.tempRewardDesc = "本次回收未达到领取好礼条件"
                    }
                } else {//其他类型
                    if (record?.status == 1 || record?.status == 9) {
                        giftStatus = GIFT_STATUS_CAN_RECEIVE
                        name = "立即领取"
                    } else {
                        // For a non-coupon record, only status 2 or 0 sets a text; any other
                        // status keeps the record's existing description.
                        giftStatus = GIFT_STATUS_HIDE
                        if (record?.status == 2) {
                            record?.tempRewardDesc = "成功领取红包${StringUtils.toPlainDecimal(record?.expectedRedPack)}元"
                        } else if (record?.status == 0) {
                            record?.tempRewardDesc = "本次回收未达到领取红包条件"
                        }
                    }
                }
            }
        }
        return name
    }

    /*领取条件*/
    fun getRewardDesc(topCategoryId: Int): String? {
        // This fills from the record only when getRewardBtnName or an earlier call left the value
        // null. If record is null, the value stays null and is looked up again on each call.
        if (tempRewardDesc == null) {
            tempRewardDesc = record?.getRewardDesc(topCategoryId)
        }
        return tempRewardDesc
    }

    //是否为“领取好礼”类型
    val isCanReceiveNow: Boolean
        get() = giftStatus == GIFT_STATUS_CAN_RECEIVE

    //是否为“查看好礼”类型
    val isCanLookGift: Boolean
        get() = giftStatus == GIFT_STATUS_LOOK

    //是否为"不可领取"类型
    val isCanNoReceive: Boolean
        get() = giftStatus == GIFT_STATUS_NO_CAN_RECEIVE

    //是否为"隐藏领取按钮"类型
    val isHideReceiveBtn: Boolean
        get() = giftStatus == GIFT_STATUS_HIDE

    //是否为"过期失效"类型
    val isGiftExpired: Boolean
        get() = giftStatus == GIFT_STATUS_EXPIRED

    //是否为"已领取"类型
    val isGiftReceived: Boolean
        get() = giftStatus == GIFT_STATUS_RECEIVED

}
