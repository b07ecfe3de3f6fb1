/*
 * Groups a nullable title with a nullable list of UserTask entries.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class UserTaskV2(
    //类型
    var title: String?,
    //子分类
    var assignmentList: List<UserTask>?
)
