/*
 * Wraps a single nullable refresh token string in an immutable data class.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class ReqLoginTokenBean(val refreshToken: String?)
