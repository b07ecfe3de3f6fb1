/*
 * Pairs a gift with its postage for a set of region codes; Serializable lets instances go through
 * Java serialization.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import java.io.Serializable

data class RegionPostage(val giftId: Int, //商品编号
                         val postage: Double, //该商品在这个地区的邮费
                         val regionCodes: String, //地区编号
                         val regionName: String) : Serializable //地区名
