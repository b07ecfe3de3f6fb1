/*
 * Bean holding an outer name and a tag name, both defaulting to empty strings.
 */
package com.ixtetia.oolagongyi.comm.base.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class StarChannelContract(val outerName: String = "", val tagName: String = "") {
  override fun toString(): String {
    return "SkuInformation(outerName=${outerName}, tagName=${tagName})"
  }
}
