/*
 * Immutable record of one item's display, ordering and status fields, all non-null; Serializable
 * lets it pass through Java object serialization.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import java.io.Serializable

data class AllStar(
    val channelCode: String,
    val cover: String,
    val createTime: String,
    val deleted: Int,
    val headImg: String,
    val id: Int,
    val isRecommend: Int,
    val localMedia: String,
    val name: String,
    val playCount: Int,
    val sort: Int,
    val status: Int,
    val title: String,
    val topicId: Int,
    val updateTime: String
) : Serializable
