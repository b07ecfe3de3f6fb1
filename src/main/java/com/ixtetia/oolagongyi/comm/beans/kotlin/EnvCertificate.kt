/*
 * A Serializable data class of seven mutable, non-null strings; its generated equals, hashCode and
 * copy cover all seven fields.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

import java.io.Serializable

@Bean
data class EnvCertificate(var modelPic: String,
                          var bgs: String,
                          var headImgUrl: String,
                          var username: String,
                          var orderNo: String,
                          var extendA: String,
                          var extendB: String) : Serializable
