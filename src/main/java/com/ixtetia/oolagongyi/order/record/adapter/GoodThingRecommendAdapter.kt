/*
 * Binds LoveGift items to recommendation rows, showing the image, name, intro and a price. The
 * price is either a plain credit count or a money price with its converted unit figure. The
 * highlight color is resolved once, lazily, and reused for every row.
 */
package com.ixtetia.oolagongyi.order.record.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class GoodThingRecommendAdapter(context: Context?, datas: List<LoveGift>?) : CommonAdapter<LoveGift>(context, R.layout.item_good_thing_recommend, datas) {

    /**
     * Resolved on the first bind and cached, so later rows skip the resource lookup.
     */
    private val colorLazy = lazy {
        ResourceUtils.getColor(R.color.color_F56535)
    }

    override fun convert(holder: ViewHolder?, item: LoveGift?, position: Int) {
        holder?.apply {
            val ivImage = getView<ImageView>(R.id.iv_image)
            val tvTitle = getView<TextView>(R.id.tv_title)
            val tvDetail = getView<TextView>(R.id.tv_detail)
            val tvPrice = getView<TextView>(R.id.tv_price)
            val tvPriceRemarks = getView<TextView>(R.id.tv_price_remarks)
            item?.apply {
                ImageLoader.loadImage(ivImage, giftPic, R.drawable.loading_failure_bg)
                tvTitle.text = giftName
                tvDetail.text = giftIntro
                // payType 1 shows needCredit alone with the unit label, and any other payType is
                // treated as a money price.
                if (payType == 1) {
                    tvPrice.text = needCredit.toString()
                    tvPriceRemarks.text = "噢啦豆"
                } else {
                    // Money converts at ten units per unit of money and truncates: needMoney 12.5
                    // gives 125, and 12.37 gives 123.
                    val needPoint = (needMoney * 10).toInt()
                    tvPriceRemarks.text = "(${needPoint}噢啦豆)"

                    val price = item.formatNeedMoney()
                    tvPrice.text = "¥ $price"
                    // The formatted price is passed as the keyword to style inside the full price
                    // text, using the cached color and size 16.
                    TextSpanUtils.setKeywordSizeAndColor(tvPrice,price,getColor(),16)
                }
            }
        }
    }

    private fun getColor() = colorLazy.value
}
