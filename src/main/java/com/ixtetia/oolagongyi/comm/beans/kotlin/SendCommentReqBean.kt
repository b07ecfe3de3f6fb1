/*
 * Comment request body: content is required, while every target id is optional and defaults to
 * null.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class SendCommentReqBean(
        var content:String,
        var activeInformationId: Int?=null,
        var targetCommentId:Int?=null,
        var topicId:Int?=null,
        var commonwealProgressId:Int?=null)
