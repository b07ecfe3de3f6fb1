/*
 * Request body carrying only a recycle order id, which may be null.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class ConfirmMoHePriceReq(val recycleOrderId: String?)
