/*
 * Request pairing a recycle order id with a send-back type; both are nullable.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class ApplyMoHeSendBackReq(val recycleOrderId: String?, val sendbackType: Int?)
