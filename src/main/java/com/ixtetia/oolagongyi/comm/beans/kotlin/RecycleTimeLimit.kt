/*
 * Mutable time window held as start and end strings plus a message, each nullable and null by
 * default.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class RecycleTimeLimit(var limitStartTime: String? = null,
                            var limitEndTime: String? = null,
                            var limitMessage: String? = null)
