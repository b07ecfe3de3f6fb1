/*
 * Mutable task entry with display text, icon, finish flag and status, plus a nullable extension
 * category id.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class UserTask(
        var id: Int?,
        var title: String?,
        var summary: String?,
        var icon: String?,
        var finish: Boolean,
        var btnText: String?,
        var status: Int,
        /**
         * 扩展id
         */
        var extCategoryId: Int?);
