/*
 * Serializable ranking entry with position, star id, mutable star count and a flag marking the
 * final entry.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import java.io.Serializable

data class Rank(
        val allStar: AllStar?,
        val ranking: Int,
        val starId: Int,
        var starNum: Long,

        val isLast: Boolean, //是否为最后一条数据
) : Serializable
