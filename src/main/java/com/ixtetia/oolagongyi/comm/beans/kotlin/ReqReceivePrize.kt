/*
 * Groups a winning id with the receiver's name, phone and address, all non-null.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class ReqReceivePrize(val winningId: Int, val receiver: String, val phone: String, val address: String)
