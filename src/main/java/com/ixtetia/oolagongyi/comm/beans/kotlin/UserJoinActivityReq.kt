/*
 * Immutable request data carrying a single activity code string.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class UserJoinActivityReq(val activityCode: String)
