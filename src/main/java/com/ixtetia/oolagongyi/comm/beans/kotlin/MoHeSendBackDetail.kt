/*
 * Serializable send-back record holding SKU image, contact and address, plus a reassignable
 * MoHeOrderInfo reference.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import java.io.Serializable

data class MoHeSendBackDetail(
    val skuImage: String? = null,
    val contact: String? = null,
    val address: String? = null,
    var moHeOrderInfo: MoHeOrderInfo? = null
) : Serializable
