/*
 * Immutable data holder pairing a time limit with a user id.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class UserActionRequestBean(val timeLimit: Int, val userId: Int) {}
