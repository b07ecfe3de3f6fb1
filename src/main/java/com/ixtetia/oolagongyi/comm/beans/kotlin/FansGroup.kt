/*
 * Mutable data holder for a fan group with its star, creator and topic details; every field
 * accepts null except canSignIn, which defaults to true when omitted by name.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class FansGroup(
        var id: Int?,
        var name: String?,
        var headImg: String?,
        var starNum: Int?,
        var creatorId: Int?,
        var creatorName: String?,
        var creatorHeadImg: String?,
        var canSignIn: Boolean = true,//可开启  可签到 标识
        var starId: Int?,
        var channelCode: String?,
        var topicId: Int?,
        var topicName: String?,
        var starIntro: String?,//明星简介
        var introduction: String?
) {
    /**
     * The empty constructor leaves every other field null and sets canSignIn to false, not the
     * primary constructor's default of true.
     */
    constructor() : this(null, null, null, null,
            null, null, null, false,
            null, null, null, null, null, null)
}
