/*
 * Immutable record pairing a nullable prepay record id with a nullable payment method.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class PrePayBean(val prepayRecordId: Int?, val payMethod: String?)
