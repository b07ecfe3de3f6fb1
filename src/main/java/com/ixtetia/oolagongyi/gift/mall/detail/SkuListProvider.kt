/*
 * Each invocation produces a new, empty ArrayList to collect GiftSkuBean entries.
 */
package com.ixtetia.oolagongyi.gift.mall.detail

import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftSkuBean

val SkuListProvider: () -> ArrayList<GiftSkuBean> = {
    ArrayList<GiftSkuBean>()
}
