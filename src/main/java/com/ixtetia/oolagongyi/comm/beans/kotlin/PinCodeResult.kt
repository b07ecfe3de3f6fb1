/*
 * Mutable holder of scene, ticket, phone and device identifiers; businessId starts at 1002, every
 * other field null.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

class PinCodeResult {
    var sceneId: Long? = null
    var ticket: String? = null
    var businessId: Long = 1002
    var telephone: String? = null
    var macAddress: String? = null
    var imei: String? = null
    var randstr: String? = null
}
