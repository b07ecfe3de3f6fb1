/*
 * Read-only detail of a bonus application where every value, including the related-order list, may
 * be null.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

/**
 * The amount here is text, unlike the nullable Float amount in BonusApplyBean.
 */
@Bean
data class BonusApplyDetail(val no : String?,
                            val amount: String?,
                            val status: Int?,
                            val rejectReason : String?,
                            val createTime: String?,
                            val terminal: String?,
                            val relatedRecords: List<RelatedOrder>?) {
}
