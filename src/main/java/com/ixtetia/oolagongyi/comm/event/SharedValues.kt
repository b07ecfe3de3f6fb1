/*
 * Two process-wide, mutable, nullable Int slots, exposed to Java as static fields.
 */
package com.ixtetia.oolagongyi.comm.event

class SharedValues {
    companion object {
        @JvmField
        var firstValue: Int? = null
        @JvmField
        var secondValue: Int? = null
    }
}
