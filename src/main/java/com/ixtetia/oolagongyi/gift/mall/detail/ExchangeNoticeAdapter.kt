/*
 * Binds notice strings to item_exchange_notice rows through CommonAdapter, but convert is empty,
 * so no row's views are filled from its string.
 */
package com.ixtetia.oolagongyi.gift.mall.detail

import android.content.Context
import com.ixtetia.oolagongyi.R
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class ExchangeNoticeAdapter(context: Context?, datas: List<String>?) :
    CommonAdapter<String?>(context, R.layout.item_exchange_notice, datas) {
    override fun convert(holder: ViewHolder?, s: String?, i: Int) {}
}
