/*
 * Bean wrapping the list of WelfareCategory items in one object.
 */
package com.ixtetia.oolagongyi.comm.beans

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class WelfareCategoryParent(var items: List<WelfareCategory>)
