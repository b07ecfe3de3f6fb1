/*
 * Extends CartridgeInfo with pricing, tags and status codes, and turns the codes into display text
 * and flags. The overridden equals and hashCode replace the data-class ones, so amount, price and
 * the other constructor fields don't affect equality.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType

import java.io.Serializable

/**
 * inspectionStatus 是否检验  10=检验完成 -1=异常 0=待检验
 * sendbackStatus 是否退回 22=全部退回  21=部分退回
 */
data class MyCartridgeBean(
    var amount: String?,
    var price: String?,
    val unitPrice: String?,
    var productTagName: String?,
    var tags: List<RecycleCategorySubType.TagsEntity>?,
    var inspectionStatus: Int?,
    var inspection: MoHeInspection?,
    var sendbackStatus: Int?
) : CartridgeInfo(), Serializable {

    // Only productTagName is compared here; the rest is left to CartridgeInfo.equals
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, so subclass or plain CartridgeInfo instances never compare
        // equal.
        if (MyCartridgeBean::class.java != other?.javaClass) return false
        other as MyCartridgeBean
        if (productTagName != other.productTagName) return false
        return super.equals(other)
    }

    override fun hashCode(): Int {
        // Mixes productTagName into the parent hash, with null as 0, to match equals.
        var result = super.hashCode()
        result = 31 * result + (productTagName?.hashCode() ?: 0)
        return result
    }

    val inspectionStatusTxt: String
        get() {
            // Null, 0 and any unlisted code all show as pending.
            return when (inspectionStatus) {
                10 -> "检验完成"
                -1 -> "墨盒异常"
                else -> "待检验"
            }
        }

    val sendBackStatusTxt: String?
        get() {
            // Unlisted codes, including null, yield null, so callers need a fallback.
            return when (sendbackStatus) {
                22 -> "全部退回"
                21 -> "部分退回"
                else -> null
            }
        }

    /**
     * With a null status all three flags are false, though the text reads pending.
     */
    val isCheckFail: Boolean
        get() = inspectionStatus == -1

    val isCheckFinish: Boolean
        get() = inspectionStatus == 10

    val isCheckWait: Boolean
        get() = inspectionStatus == 0
}
