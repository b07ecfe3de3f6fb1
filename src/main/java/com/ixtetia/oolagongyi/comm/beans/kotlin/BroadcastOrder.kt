/*
 * Read-only recycling order summary whose four values, the expected cash price included, are all
 * nullable strings.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class BroadcastOrder(val nickname: String?, val recycleAddress: String?,
                          val recycleCategory: String?,
                          val expectCashPrice: String?) {
}
