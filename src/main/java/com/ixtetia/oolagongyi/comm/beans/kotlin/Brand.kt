/*
 * Read-only brand record in which all five values may be null, and data class equality compares
 * every one.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class Brand(val id: Int?,
                 val brandImg: String?,
                 val brandName: String?,
                 val tagContent: String?,
                 val channelCode: String?) {
}
