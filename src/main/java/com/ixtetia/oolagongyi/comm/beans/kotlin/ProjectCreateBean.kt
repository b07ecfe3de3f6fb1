package com.ixtetia.oolagongyi.comm.beans.kotlin

/**
 *项目支付请求实体
 */
data class ProjectCreateBean(
        val projectId: Int,
        val credit: Int,
        val timeStamp: String,
        val sign: String,
        val channelCode: String = "18_2" //默认为18_2
)
