/*
 * Immutable value pairing an order number with a target id and type.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class SupportBean(val orderNo: String, val targetId: Int, val targetType: Int)
