/*
 * Open, serializable holder of an inspected item's SKU name, type, original and current counts,
 * prices and reason.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import java.io.Serializable

open class MoHeInspection (
        var skuName: String?,
        var inspectType: Int?,
        var originNum: Int?,
        var num: Int?,
        var originPrice: String?,
        var goodsMoney: String?,
        var reason: String?
): Serializable
