/*
 * Holds one posted item's text, pictures, author, topic, string timestamps, integer status codes
 * and several like and comment counters.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

/**
 * Every property has a default, so on the JVM a no-argument constructor also exists. Counters,
 * praise state, vote detail and showEmptyInMine are var and can be changed in place. Because
 * equals and hashCode cover all properties, such changes alter both.
 */
@Bean
data class NewAction(
    val param: String = "",
    val content: String = "",
    val createTime: String = "",
    val deleted: Int = 0,
    val id: Int = 0,
    val official: Official? = null,
    var officialCommentNum: Int = 0,
    var officialLikeNum: Int = 0,
    var patrolStatus: Int = 0,
    val pics: List<Pic>? = null,
    var praiseStatus: Boolean = false,
    var realCommentNum: Int = 0,
    var realLikeNum: Int = 0,
    val releaseTime: String = "",
    val reportStatus: Int = 0,
    val reportTime: String = "",
    val topStatus: Int = 0,
    val topicId: Int = 0,
    val topicName: String = "",
    var praiseNumber: Int = 0,
    val updateTime: String = "",
    val userAttribute: Int = 0,
    val userAvatar: String = "",
    val userId: Int = 0,
    val userName: String = "",
    val userType: Int = 0,
    var vestCommentNum: Int = 0,
    var vestLikeNum: Int = 0,
    var voteDetail: VoteDetail? = null,
    var showEmptyInMine: Boolean = false,
    var commentNumber: Int = 0
)
