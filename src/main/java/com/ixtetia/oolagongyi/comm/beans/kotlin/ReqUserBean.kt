/*
 * Holds a nullable user id that stays reassignable after construction because it is a var.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class ReqUserBean(var userId: Int?)
