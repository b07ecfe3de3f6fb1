/*
 * Wraps one cdKey string that Kotlin callers must supply as non-null.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class ReqExchangeCoupon(val cdKey: String)
