package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

/**
 *      function: 点赞用户
 */
@Bean
data class LikeBean(val userId: Int = 0, val headImg: String = "", val nickName: String = "")
