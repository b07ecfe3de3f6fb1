/*
 * Gift entry with credit and money costs; isSelect sits outside the constructor, so equals,
 * hashCode and copy ignore it.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class SwapGift(val giftName: String,
                    val giftPic: String,
                    val giftType: Int,
                    val id: Int,
                    val needCredit: Int,
                    val needMoney : Double,
                    val payType : Int) {
    var isSelect : Boolean = false}
