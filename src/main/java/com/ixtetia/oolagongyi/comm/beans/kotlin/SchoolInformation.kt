/*
 * Immutable news item record; every field is nullable, including the id.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class SchoolInformation(
        val id: Int?,
        val coverImg: String?,//资讯封面图
        val title: String?,// 资讯标题
        val author: String?, //作者
        val details: String?,//资讯详情
)
