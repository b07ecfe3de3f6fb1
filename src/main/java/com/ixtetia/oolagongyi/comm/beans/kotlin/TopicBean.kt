/*
 * Wraps one nullable TopicDetail, so callers must handle a missing detail.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class TopicBean(
    val topicDetail: TopicDetail?
)
