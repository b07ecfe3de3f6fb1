/*
 * Holds an order's status, send-back and inspection fields with product lists, deriving closed and
 * received flags from status.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import java.io.Serializable

class MoHeOrderInfo: Serializable {

    /**
     * True only for status 101; a null status yields false.
     */
    val isOrderClose
        get() = status == 101

    /**
     * Status 0, 10 or 20 counts as received; 30 or null gives false.
     */
    val isReceivedExpress: Boolean
        get() = status == 0 || status == 10 || status == 20


    var allowedSendbackPartially: Boolean? = null
    var deadlineOfUserOperation: String? = null
    var products: MutableList<MyCartridgeBean>? = null
    var sendbackStatus: Int? = null

    var status: Int? = null
    var allowOperationByUser: Boolean? = null
    val recycleOrderId: String? = null
    //检验数量
    val inspectedProductAmount: Int? = null
    var inspectResultStatus: Int? = null
    val passedProductAmount: Int? = null
    var inspectedPrice: String? = null
    var productInfoList: List<MyCartridgeBean>? = null

    val sendbackType: Int? = null

}
