/*
 * Read-only pairing of an amount string with an optional RecycleOrder, both null by default.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
class RelatedOrder(val amount: String? = null,
                   val recycleOrderVo: RecycleOrder? = null)
