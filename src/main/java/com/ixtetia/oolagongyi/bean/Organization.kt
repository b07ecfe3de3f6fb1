/*
 * Extends Institution with fields for gift and project display, a price in credit or money with a
 * pay type, and an itemType that picks one of the ITEM_TYPE_* row kinds.
 */
package com.ixtetia.oolagongyi.bean

import com.ixtetia.oolagongyi.comm.beans.Institution

class Organization(name: String?) : Institution() {

    /**
     * Copies the constructor argument into the inherited name property.
     */
    init {
        this.name = name
    }

    var giftPic: String? = null
    var detailPic: String? = null
    var giftName: String? = null
    var giftIntro: String? = null
    var detailIntro: String? = null
    var isNull: Boolean = false
    /**
     * Defaults to 0, which equals ITEM_TYPE_HEADER.
     */
    var itemType: Int = 0
    var labelList: List<String>? = null

    var needCredit: Int? = null
    var needMoney: String? = null
    var payType: Int? = null

    companion object {
        const val ITEM_TYPE_HEADER = 0
        const val ITEM_TYPE_INFO = 1
        const val ITEM_TYPE_TITLE = 2
        const val ITEM_TYPE_PROJECT = 3
        const val ITEM_TYPE_GIFT = 4
        const val ITEM_TYPE_END = 5
    }
}
