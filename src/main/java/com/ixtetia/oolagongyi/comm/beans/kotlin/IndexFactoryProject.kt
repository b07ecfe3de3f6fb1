/*
 * Pairs an optional project category with an optional LoveProject list and an Int count, as one
 * Serializable value.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import com.ixtetia.oolagongyi.comm.beans.LoveProject

import java.io.Serializable

@Bean
data class IndexFactoryProject(
    var projectCategory: ProjectCategory?,
    var projectDetailVoList: List<LoveProject>?,
    var countByCategory: Int
) : Serializable
