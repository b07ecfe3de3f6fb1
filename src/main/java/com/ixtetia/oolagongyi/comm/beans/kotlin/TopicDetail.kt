/*
 * Carries the complete topic state: every field is non-null and must be supplied at construction.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

/**
 * Only deleted and joinNum can change after construction.
 */
data class TopicDetail(
    val checkStatus: Int,
    val cover: String,
    val createAdminId: Any,
    val createUserId: Any,
    val created: Any,
    var deleted: Int,
    val failReason: Any,
    val id: Int,
    var joinNum: Int,
    val openStatus: Int,
    val pic: String,
    val sort: Int,
    val topicDesc: String,
    val topicName: String,
    val userName: Any,
    val userType: Int

)
