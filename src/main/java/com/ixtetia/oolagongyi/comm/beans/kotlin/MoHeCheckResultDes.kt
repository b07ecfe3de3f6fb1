/*
 * Carries a result string plus an optional text color, defaulting null.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class MoHeCheckResultDes(val result: String?, val txtColor: Int? = null)
