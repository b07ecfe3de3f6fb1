/*
 * Holds a required orderId and an isPayment flag, which is kept as a String rather than a Boolean.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class ReqFeedBackCashPaymentBean(val orderId: String, val isPayment: String)
