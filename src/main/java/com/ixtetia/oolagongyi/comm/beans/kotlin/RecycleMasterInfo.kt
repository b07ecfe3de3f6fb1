/*
 * Serializable collector name and phone; only the phone can be reassigned.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

import java.io.Serializable

@Bean
data class RecycleMasterInfo(val collectorName: String?, var collectorPhone: String?) :
    Serializable
