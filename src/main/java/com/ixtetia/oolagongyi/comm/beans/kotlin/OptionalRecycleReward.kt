/*
 * Holds one recycle reward option as five nullable, read-only fields.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class OptionalRecycleReward(val id: Int?, val name: String?, val img: String?, val exchangeGiftPrice: String?, val requiredWeight: String?) {
    /**
     * Gives an instance with every field null when no values are passed.
     */
    constructor() : this(null, null, null, null, null)
}
