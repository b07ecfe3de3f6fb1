/*
 * Binds GiftDetail lines of an order, showing image, name, optional attribute text, price,
 * quantity and an open button. The price shows units only when the money price is zero or missing;
 * otherwise it shows a money price plus a unit figure. The open button is shown and clickable only
 * for giftType 2 or 3, on an order that is not cancelled and not shown as an exchange gift.
 */
package com.ixtetia.oolagongyi.order.record.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDetail
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

/**
 * isCancelOrder is set once per adapter, and when true it hides the open button on every row.
 */
class OrderInfoAdapter(context: Context?, datas: List<GiftDetail>?, private var isCancelOrder: Boolean) : CommonAdapter<GiftDetail>(context, R.layout.item_order_info, datas) {

    override fun convert(holder: ViewHolder?, item: GiftDetail?, position: Int) {
        holder?.apply {
            val ivImage = getView<ImageView>(R.id.iv_image)
            val tvTitle = getView<TextView>(R.id.tv_title)
            val tvAttribute = getView<TextView>(R.id.tv_attribute)
            val tvPrice = getView<TextView>(R.id.tv_price)
            val tvPriceRemarks = getView<TextView>(R.id.tv_price_remarks)
            val tvNum = getView<TextView>(R.id.tv_num)
            val tvOpen = getView<TextView>(R.id.tv_open)
            item?.apply {

                ImageLoader.loadImage(ivImage, giftPic, R.drawable.loading_failure_bg)
                tvTitle.text = giftName
                val attributeStr = getFormatGiftAttrNamesStr()
                // An empty attribute string hides the view with GONE, so that line takes no space.
                if (!TextUtils.isEmpty(attributeStr)) {
                    tvAttribute.visibility = View.VISIBLE
                    tvAttribute.text = attributeStr
                } else {
                    tvAttribute.visibility = View.GONE
                }
                // A null priceMoney counts as 0.0, so such lines show only pricePoint and leave
                // the price field empty.
                if ((priceMoney ?: 0.0) == 0.0) {
                    tvPrice.text = ""
                    tvPriceRemarks.text = "${pricePoint}噢啦豆"
                } else {
                    tvPrice.text = "¥${formatPriceMoney()}"
                    // When pricePoint is 0, the unit figure is derived from money at ten per unit
                    // and truncated; for example, priceMoney 9.5 gives 95.
                    val pricePointLatest = if (pricePoint == 0) {
                        priceMoney?.times(10)?.toInt()
                    } else {
                        pricePoint
                    }
                    tvPriceRemarks.text = "($pricePointLatest" + "噢啦豆)"
                }
                tvNum.text = "x$number"
                // Any one of these three conditions hides the button.
                if (isCancelOrder
                        || (giftType != 2 && giftType != 3)
                        || isShowExchangeGift()) {
                    // INVISIBLE keeps the button's layout space, unlike the GONE used for the
                    // attribute text.
                    tvOpen.visibility = View.INVISIBLE
                } else {
                    // Only rows that show the button register tv_open as a child click.
                    holder.addOnClickListener(R.id.tv_open)
                    tvOpen.visibility = View.VISIBLE
                }
            }
        }
    }
}
