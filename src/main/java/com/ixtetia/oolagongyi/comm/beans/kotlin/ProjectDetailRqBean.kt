/*
 * Request data pairing a nullable project id with an optional recommended-project count.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class ProjectDetailRqBean(
        val projectId: Int?,              // 项目id
        val recommendProjectNum: Int?   // 	推荐项目个数,int类型，可以为null，为null时代表不返回推荐项目，否则返回给定数量的推荐项目
)
