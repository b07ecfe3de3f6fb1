package com.ixtetia.oolagongyi.comm.beans.kotlin

import java.io.Serializable

/**
 * 功能： 邮费
 */
data class Postage(val giftId: Int,
              val postage: Double,
              val postageType: Int,
              val regionPostages: List<RegionPostage>) : Serializable
