/*
 * Read-only, serializable gift card holding a nullable id, card text and picture URL.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import java.io.Serializable

data class GiftCard(val id: Int?, val cardInfo: String?, val cardPicUrl: String?) : Serializable
