/*
 * Pairs a required name string with a required value string.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class RequestBean(val name: String, val value: String)
