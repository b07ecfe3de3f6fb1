/*
 * Carries one nullable city code, with data-class equality, hashCode and copy generated.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class ReqAppTokenBean(val cityCode: String?)
