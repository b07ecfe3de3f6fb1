package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

/**
 * @explain 发布动态实体
 */
@Bean
data class SendDynamic(

        var topicId: Int?,
        var content: String,
        var pics: List<String>?
)
