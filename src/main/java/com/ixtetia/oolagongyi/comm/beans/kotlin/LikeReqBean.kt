/*
 * Holds a target type and target id, both defaulting to 0.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class LikeReqBean(var targetType: Int = 0, var targetId: Int = 0)
