/*
 * Mutable holder for one reward option, with every property nullable and null until assigned.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

class RecycleWelfareBean {
    var name: String? = null
    var detail: String? = null
    var rewardObjId: Int? = null
    var unitPrice: String? = null
    var nameRight: String? = null
    var iconUrl: String? = null
    var iconResId: Int? = null
    /**
     * Being a nullable Boolean, an unset selection reads as null, not false.
     */
    var isSelected: Boolean? = null
}
