/*
 * Serializable record of a type code and optional float amounts: a pre-amount, city-level pre, max
 * and min amounts, and a maximum amount.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

import java.io.Serializable

@Bean
data class CashSupportDetail(
        var type: Int? = null,
        var preAmount: Float? = null,
        var cityPreAmount: Float? = null,
        var cityMaxPreAmount: Float? = null,
        var cityMinPreAmount: Float? = null,
        var maxAmount: Float? = null
) : Serializable
