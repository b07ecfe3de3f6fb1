/*
 * Pairs a nullable telephone string with a nullable code in an immutable data class.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class ReqChangePhone(val telephone: String?, val code: String?)
