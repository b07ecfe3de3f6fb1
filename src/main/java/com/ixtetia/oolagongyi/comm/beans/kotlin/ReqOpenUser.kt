/*
 * Wraps one nullable integer status in an immutable data class.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class ReqOpenUser(val status: Int?)
