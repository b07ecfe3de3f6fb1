/*
 * Binds each exchange record to item_exchange_good_thing: image, date with status, name, attribute
 * text, and a cost line chosen by which of points and money are non-zero.
 */
package com.ixtetia.oolagongyi.gift.good

import android.content.Context
import android.widget.ImageView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.MineGiftOrderDetail
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class ExchangeGoodThingAdapter(
    context: Context?,
    datas: List<MineGiftOrderDetail>?
) :
    CommonAdapter<MineGiftOrderDetail>(
        context,
        R.layout.item_exchange_good_thing,
        datas
    ) {

    override fun convert(holder: ViewHolder?, t: MineGiftOrderDetail?, position: Int) {
        // A null holder or item leaves the row as it was, without binding.
        if (holder == null || t == null) {
            return
        }
        ImageLoader.loadImage(
            holder.getView<ImageView>(R.id.ivLogo),
            t.giftPic,
            R.mipmap.loading_failure_310_310
        )
        holder.setText(
            R.id.tvExchangeDate,
            "${t.formatDate} ${t.orderStatusName}"
        )
        holder.setText(
            R.id.tvGoodName,
            t.giftName
        )
        holder.setText(
            R.id.tvGoodDesc,
            t.formatGiftAttrNamesStr
        )
        // For example, 200 points with 9.5 money gives the points-plus-money line ending in 9.50.
        // Zero points always gives the money-only line, even when money is also 0, which shows as
        // 0.00. Points with 0.0 money gives the points-only line.
        when {
            t.totalPoint != 0 && t.totalMoney != 0.0 -> holder.setText(
                R.id.tvCost, "消耗：${t.totalPoint}噢啦豆 +¥${String.format("%.2f", t.totalMoney)}"
            )
            t.totalPoint == 0 -> holder.setText(
                R.id.tvCost, "¥${String.format("%.2f", t.totalMoney)}"
            )
            else -> holder.setText(
                R.id.tvCost, "消耗：${t.totalPoint}噢啦豆"
            )
        }

    }

}
