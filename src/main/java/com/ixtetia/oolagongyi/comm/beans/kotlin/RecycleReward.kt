/*
 * Holds a serializable reward record whose derived flags read numeric codes for type, status and
 * condition type. initProductCatGroup parses the JSON in conditionValue and caches the matching
 * category group with its id and banner. banner, productCatId and desc read that cache, so they
 * keep their constructor values until the method finds a match.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.google.gson.reflect.TypeToken
import com.ixtetia.oolagongyi.comm.annotations.Bean
import com.ixtetia.oolagongyi.comm.utils.JsonUtils
import java.io.Serializable

@Bean
data class RecycleReward(
    var id: Int?,
    var name: String?,
    var img: String?,
    var exchangePeopleCount: Int?,
    var soldOut: Boolean?,
    var status: Int?,
    var type: Int?,
    var description: String?,
    var conditionValue: String?,
    var productCatGroup: ConditionBean?,
    var btnTxtName: String?,
    var topicColor: String?,
    var conditionType: Int?,
    var exchangeGiftId: Int?,
    var tempProductCatId: Int?,
    var tempBanner: String?,
    var recycleRewardCondition: ConditionValue?
) : Serializable {

    val banner: String?
        get() {
            return tempBanner
        }

    val productCatId: Int?
        get() {
            return tempProductCatId
        }

    val isExchangeHot: Boolean
        get() {
            // A null count is treated as 0, so it counts as hot; 10 exchanges is hot and 11 is
            // not.
            return (exchangePeopleCount ?: 0) <= 10
        }

    val isRedPacket: Boolean
        get() {
            return type == 1
        }

    val isCoupon: Boolean
        get() {
            return type == 2
        }

    val desc: String?
        get() {
            if (isRedPacket) {
                return description
            }
            // Red packets use their own description; others use the matched group's text, or ""
            // when no group is set.
            return productCatGroup?.desc ?: ""
        }

    val isOpenExchange: Boolean
        get() {
            return status == 1
        }

    val isExchangeFinish: Boolean
        get() {
            return soldOut == true
        }

    val isFinishOrderGetGiftType: Boolean
        get() {
            return conditionType == 2
        }


    // Picks the product category group matching productCatId from the JSON in conditionValue
    fun initProductCatGroup(productCatId: Int) {
        // Once a group is set, later calls with another id change nothing.
        if (productCatGroup == null) {
            val valueBean =
                JsonUtils.fromJsonType(conditionValue, object : TypeToken<ConditionValue?>() {})
            // If several groups share the id, the last one wins.
            valueBean?.productCatGroups?.forEach {
                if (it.productCatId == productCatId) {
                    productCatGroup = it
                    tempProductCatId = productCatId
                    tempBanner = it.banner
                }
            }
        }
    }
}
