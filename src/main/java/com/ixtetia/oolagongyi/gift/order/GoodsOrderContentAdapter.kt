/*
 * Binds one swap record of an order (picture, title, quantity and price) into a row of the nested
 * list that GoodsOrderAdapter builds inside each order card. Prices follow the same rule as the
 * card: money first, then points.
 */
package com.ixtetia.oolagongyi.gift.order

import android.content.Context
import android.widget.ImageView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.MineGiftSwap
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class GoodsOrderContentAdapter (context: Context?, datas: List<MineGiftSwap>?) : CommonAdapter<MineGiftSwap>(context, R.layout.item_goods_order_content, datas) {

  override fun convert(holder: ViewHolder?, swap: MineGiftSwap?, position: Int) {
    // A null holder or record skips binding entirely.
    if (holder == null || swap == null) {
      return
    }
    ImageLoader.loadImage(holder.getView(R.id.ivLogo) as ImageView?, swap.giftPic, R.drawable.loading_failure_bg)

    holder.setText(R.id.tvTitle, swap.giftName)

    holder.setText(R.id.tvNum, "×" + swap.number)

    // When priceMoney is above zero, the row shows yuan plus beans at 10 per unit, so 3.5 gives
    // "(35噢啦豆)". Otherwise it shows pricePoint with the bare bean label.
    if (swap.priceMoney > 0) {
      holder.setText(R.id.tvPrice, "¥" + StringUtils.appendDecimalZero(swap.priceMoney.toString()))
      holder.setText(R.id.tvBean, "(" + (swap.priceMoney * 10).toInt() + "噢啦豆)")
    } else {
      holder.setText(R.id.tvPrice, swap.pricePoint.toString())
      holder.setText(R.id.tvBean, "噢啦豆")
    }
  }
}
