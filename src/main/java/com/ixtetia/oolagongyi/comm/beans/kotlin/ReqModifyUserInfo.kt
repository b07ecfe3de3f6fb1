/*
 * Holds optional nickname, avatar, gender and birthday values, each of which may be null.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class ReqModifyUserInfo(val nickName: String?, val avatar: String?, val gender: Int?, val birthday: String?)
