/*
 * Pairs a name with content text for one message board entry.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class MessageBoard(
        var name: String,
        var content: String
)
