/*
 * Holds one nullable purpose image string and implements Serializable for Java object
 * serialization.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

import java.io.Serializable

@Bean
data class RescueGoodsWebDetail(val purposeImg: String?) : Serializable
