/*
 * Serializable, bean-marked holder for one nullable account name.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

import java.io.Serializable

@Bean
data class RecycleAccountInfo(val name: String?) :
    Serializable
