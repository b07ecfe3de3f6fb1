/*
 * Carries one limitNum value, which is 0 when the constructor omits it.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
class IndexFactoryRqBean (
    val limitNum: Int = 0
)
