/*
 * Holds a single required name string with data class equality and copy.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class ReqSchoolBean(val name: String)
