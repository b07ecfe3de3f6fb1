/*
 * Carries a nickname and an ID card number, both defaulting to empty strings.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class FansAddBean(
        val nickName: String = "",
        val idCardNumber: String = "")
