/*
 * Each invocation produces a new, empty ArrayList to collect LoveGift entries.
 */
package com.ixtetia.oolagongyi.gift.mall.detail

import com.ixtetia.oolagongyi.comm.beans.LoveGift

val LoveGiftListProvider:() -> ArrayList<LoveGift> = {
    ArrayList<LoveGift>()
}
