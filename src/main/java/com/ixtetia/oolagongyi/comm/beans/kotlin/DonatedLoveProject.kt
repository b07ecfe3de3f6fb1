/*
 * Immutable serializable project record; every field is non-null and must be supplied.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import java.io.Serializable

data class DonatedLoveProject(
        val detailIntro: String,
        val detailPic: String,
        val id: Int,
        val name: String): Serializable
