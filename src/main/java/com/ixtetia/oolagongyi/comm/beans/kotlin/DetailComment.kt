/*
 * Comment entry for a dynamic's detail list, extending DynamicDetail with paging, reply,
 * target-user and praise fields; its two getters turn counts into display strings through
 * StringUtils.formatCount.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import com.ixtetia.oolagongyi.comm.utils.StringUtils

/**
 * itemType defaults to 5, the value of ITEM_TYPE_SIMILAR_DYNAMIC.
 */
@Bean
data class DetailComment(
        var itemType: Int = 5,
        var totalPages: Int = 0,
        var serviceTime: String? = null,
        var totalNum: Int = 0,
        var parentId: Int? = null,
        var children: List<DetailComment>? = null,
        var replyCount: Int = 0,
        var targetUserId: Int? = null,
        var targetUserName: String? = null,
        var praiseNumber: Int? = null): DynamicDetail() {

    /**
     * Declared in the body, so the data class's equals, hashCode, copy and toString ignore it.
     */
    var commentNumber: Int = 0

    fun getUserDynamicCommentNumber(): String {
        return StringUtils.formatCount(commentNumber)
    }


    /**
     * A null praiseNumber yields "0" without calling formatCount.
     */
    fun getUserDynamicLikeNumber(): String {
        return if (praiseNumber != null) StringUtils.formatCount(praiseNumber!!) else "0"
    }
}
