/*
 * Request with app id and prepay record id; tradeType defaults to "APP".
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class AliPayReq(
    val appid: String,
    val prepayRecordId: String,
    val tradeType: String = "APP"
)
