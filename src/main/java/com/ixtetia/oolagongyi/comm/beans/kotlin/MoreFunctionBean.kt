/*
 * Holds an icon, title and index; data-class equality compares all three values.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class MoreFunctionBean(
    val icon: Int,
    val title: String,
    val index: Int
)
