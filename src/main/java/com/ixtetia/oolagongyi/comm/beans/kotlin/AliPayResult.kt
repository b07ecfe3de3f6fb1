/*
 * Immutable holder for one nullable body string, tagged with @Bean.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class AliPayResult(val body: String?)
