/*
 * Holds a count, a title, an enabled flag and a subtitle defaulting to null.
 */
package com.ixtetia.oolagongyi.comm.event

class DataInfo(var count: Int, var title: String?, var subtitle: String? = null, var enabled: Boolean)
