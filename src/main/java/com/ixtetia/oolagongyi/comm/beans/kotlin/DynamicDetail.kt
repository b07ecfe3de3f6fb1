/*
 * Mutable serializable model of a post with its author, counters, media, topic, vote and official
 * link. Like and comment totals add the real, vest and official counts, then pass the sum to
 * StringUtils.formatCount for display. The time getters reformat the stored strings with formats
 * supplied by the caller. setLastIsUnLike stores the inverse of the current praiseStatus in
 * lastIsUnLike.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import android.text.TextUtils

import com.ixtetia.oolagongyi.comm.utils.DateUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils

import java.io.Serializable
import java.text.SimpleDateFormat

open class DynamicDetail : Serializable {

    var deleted: Int = 0

    var id: Int? = null

    var objectId: Int? = null

    var userId: Int? = null

    var userName: String? = null

    var userAvatar: String? = null

    var createTime: String? = null

    var releaseTime: String? = null

    var realLikeNum: Int = 0
    var vestLikeNum: Int = 0
    var officialLikeNum: Int = 0

    var realCommentNum: Int = 0
    var vestCommentNum: Int = 0
    var officialCommentNum: Int = 0
    var praiseStatus: Boolean = false

    var userAttribute: Int? = null

    var voteDetail: VoteDetail? = null

    /**
     * 官方信息展示URL
     */
    var url: String? = null

    /**
     * 官方信息展示在App中的文本
     */
    var linkName: String? = null

    /**
     * 帖子类型
     */
    var type: Int? = null

    /**
     * For example, 2 real, 3 vest and 1 official comments give 6.
     */
    val dynamicDetailCommentNumber: Int
        get() = realCommentNum + vestCommentNum + officialCommentNum

    val dynamicDetailLikeNumber: Int
        get() = realLikeNum + vestLikeNum + officialLikeNum

    /**
     * Display text built from the summed comment count.
     */
    val totalCommentNum: String
        get() = StringUtils.formatCount(dynamicDetailCommentNumber)

    val totalLikeNum: String
        get() = StringUtils.formatCount(dynamicDetailLikeNumber)
    var content: String? = null
    var pics: List<PicBean>? = null

    var topicId: Int? = null
    var topicName: String? = null

    var official: DetailOfficial? = null
    /**
     * 记录所在位置
     */
    var dynamicPosition: Int = 0

    /**
     * 判断该用户是否显示标记
     */
    val isShowBadge: Boolean
        get() = userAttribute == 3

    /**
     * Unlike getDynamicTime, this passes createTime to DateUtils even when it is null or empty.
     */
    fun getCommentTime(sourceSdf:SimpleDateFormat, targetSdf:SimpleDateFormat): String {
        return DateUtils.reformatDateWith(createTime, sourceSdf, targetSdf)
    }

    fun getDynamicTime(sourceSdf:SimpleDateFormat, targetSdf:SimpleDateFormat): String {
        // A null or empty releaseTime yields an empty string without calling DateUtils.
        return if (TextUtils.isEmpty(releaseTime)) {
            ""
        } else DateUtils.reformatDateWith(releaseTime, sourceSdf, targetSdf)
    }

    /**
     * 是否可以点击点赞
     */
    var isCanClickLike = true


    var lastIsUnLike: Boolean = false

    /**
     * If praiseStatus is true at call time, this stores false; if it is false, this stores true.
     */
    fun setLastIsUnLike() {
        lastIsUnLike = !praiseStatus
    }
}
