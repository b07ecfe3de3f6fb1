/*
 * Groups nullable, mutable ids and a creation time into one request bean; every field defaults to
 * null, so callers set only those they need.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class CommentRqBean(var activeInformationId: Int? = null, //活动id
                         var oneCommentId: Int? = null, //一级评论Id
                         var createTime: String? = null, //创建时间
                         var topicId: Int? = null, //主题Id
                         var commonwealProgressId: Int? = null) //曝光台ID
