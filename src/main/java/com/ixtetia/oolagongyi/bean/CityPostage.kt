/*
 * Pairs a user address with a postage value; both start null.
 */
package com.ixtetia.oolagongyi.bean

import com.ixtetia.oolagongyi.comm.beans.kotlin.Postage

class CityPostage {
    var info: UserAddressInfo? = null
    var post: Postage? = null
}
