/*
 * Immutable report payload where every field is required except pic, which defaults to null.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

class ReportBean(val type: Int, val targetId: Int, val reason: String, val reportTypeId: Int, val reportTypeName: String, val pic: String? = null)
