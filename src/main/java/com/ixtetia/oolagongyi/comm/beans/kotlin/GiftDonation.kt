package com.ixtetia.oolagongyi.comm.beans.kotlin

import java.io.Serializable

/**
 * 赠品捐赠详情
 */
data class GiftDonation(
    val donateExplain: String,
    val donatedLoveProject: DonatedLoveProject?,
    val donatedOrg: String,
    val donatedType: Int,
    val giftId: Int,
) : Serializable
