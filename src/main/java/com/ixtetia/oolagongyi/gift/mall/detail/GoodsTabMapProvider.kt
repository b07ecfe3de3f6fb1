/*
 * Each invocation returns a new, empty ArrayMap from strings to GoodsTopTab.
 */
package com.ixtetia.oolagongyi.gift.mall.detail

import androidx.collection.ArrayMap

val GoodsTabMapProvider: () -> ArrayMap<String, GoodsTopTab> = { ArrayMap() }
