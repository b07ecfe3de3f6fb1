/*
 * Immutable fan group record whose fields are all nullable types but default to zero, empty string
 * or false, so leaving out an argument never produces null.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class FanGroup(
        val id: Int? = 0,
        val name: String? = "",
        val headImg: String? = "",
        val introduction: String? = "",
        val status: Int? = 0,
        val channelCode: String? = "",
        val topicId: Int? = 0,
        val auditStatus: Int? = 0,
        val sort: Int? = 0,
        val starNum: Int? = 0,
        val starId: Int? = 0,
        val creatorId: Int? = 0,
        val creatorName: String? = "",
        val createdTime: String? = "",
        val isEmpty: Boolean? = false)
