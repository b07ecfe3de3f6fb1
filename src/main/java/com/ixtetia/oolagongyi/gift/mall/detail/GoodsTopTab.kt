/*
 * Pairs a tab title with a mutable flag marking the tab selected.
 */
package com.ixtetia.oolagongyi.gift.mall.detail

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class GoodsTopTab(var title: String?, var isSelected: Boolean)
