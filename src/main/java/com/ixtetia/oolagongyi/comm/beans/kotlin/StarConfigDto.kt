/*
 * Serializable star configuration record where every field is read-only except starNum, which
 * callers can change in place.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import java.io.Serializable

data class StarConfigDto(
    /*封面图URL*/
    val cover: String,
    /*星球日报创建时间*/
    val created: String,
    val deleted: Int,
    val headImg: String,
    val id: Int,
    val localMedia: String,
    val name: String,
    val starId: Int,
    /*星球简介*/
    val starIntro: String,
    /*星球日报次数*/
    var starNum: Long
) : Serializable
