/*
 * Each invocation returns a new, empty ArrayList for GoodsTopTab items.
 */
package com.ixtetia.oolagongyi.gift.mall.detail

val GoodsTabListProvider: () -> ArrayList<GoodsTopTab> = { arrayListOf() }
