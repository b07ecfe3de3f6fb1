/*
 * Describes one community photo with a user name and avatar, the image url and an id, all nullable
 * and serializable.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import java.io.Serializable

@Bean
data class CommunityPhoto(var username: String? = null, //用户名
                          var createTime: String? = null, //创建时间
                          var url: String? = null, //图片地址
                          var userAvatar: String? = null, //用户头像
                          var activeInformationId: Int? = null): Serializable //id
