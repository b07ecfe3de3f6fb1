/*
 * Holds one prize-win record as a serializable bean with nullable fields, and maps its prizeType
 * and offerStatus codes to a dispatch-status label, an action-button label and a flag for showing
 * that button.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import android.text.TextUtils

import com.ixtetia.oolagongyi.comm.annotations.Bean

import java.io.Serializable

/**
 * 中奖信息
 */
@Bean
data class WinningInfo(

    /** 中奖人昵称  */
    var userName: String?,

    /** 中奖实际名称  */
    var prizeName: String?,

    /** 中奖实物图片  */
    var prizeImg: String?,

    /** 中奖记录ID  */
    var id: Int?,

    /** 奖品ID  */
    var prizeId: Int?,

    /** 奖品类型  */
    var prizeType: Int?,

    /** 发货状态 0=待发货 1=已发货 2=失效  */
    var offerStatus: Int?,

    /** 时间 */
    var createTime: String?,

    /** 地址  */
    var address: String?,

    /** 证书Url  */
    var certUrl: String?,

    /** 收件人 */
    var receiver: String?,

    /** 联系电话 */
    var phone: String?
) : Serializable {
    /**
     * With every field null, each method returns its default: "未派发", an empty label or false.
     */
    constructor() : this(null, null, null, null, null, null, null, null, null, null, null,null)

    /**
     * 获取状态
     */
    fun getGivePrizeStatus(): String {
        var s = "未派发"
        // Type 1 depends on offerStatus: 0 stays undispatched, 2 is expired, and anything else,
        // null included, is dispatched; types 2 to 4 are always dispatched, and any other
        // prizeType keeps the default.
        when (prizeType) {
            1 -> // 分为发货和未发货
                when (offerStatus) {
                    0 -> s = "未派发"
                    2 -> s = "过期失效"
                    else -> s = "已派发"
                }
            2 ->
                s = "已派发"
            3 ->
                s = "已派发"
            4 ->
                s = "已派发"
        }
        return s
    }

    fun getShowLookName(): String {
        var s = ""
        when (prizeType) {
            // Example: type 1 with offerStatus 0 and an address already filled in yields "查看", not
            // "领取".
            1 -> if (offerStatus == 0 && TextUtils.isEmpty(address)) { // 未填地址
                s = "领取"
            } else {
                s = "查看"
            }
            3 -> s = "查看证书"
        }
        return s
    }

    /**
     * 是否显示查看领取按钮
     */
    fun isShowLook(): Boolean {
        var flag = false
        // True for type 1 awaiting dispatch, type 1 dispatched with an address, or type 3; type 1
        // with offerStatus 2 gets false.
        if (prizeType == 1 && offerStatus == 0) {
            flag = true
        } else if (prizeType == 1 && offerStatus == 1 && !TextUtils.isEmpty(address)) {
            flag = true
        } else if (prizeType == 3) {
            flag = true
        }
        return flag
    }

}
