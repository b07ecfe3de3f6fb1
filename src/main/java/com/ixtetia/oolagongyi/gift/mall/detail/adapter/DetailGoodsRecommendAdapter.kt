/*
 * Fills one recommended-gift row from a LoveGift. It shows the image, name and intro, then either
 * a credit price or a money price with its bean equivalent, chosen by payType. The base adapter
 * supplies the row layout and the list, and this class only maps each item onto the row's views.
 */
package com.ixtetia.oolagongyi.gift.mall.detail.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class DetailGoodsRecommendAdapter(context: Context?, datas: List<LoveGift>?) :
    CommonAdapter<LoveGift>(context, R.layout.item_detail_goods_recommend, datas) {
    override fun convert(holder: ViewHolder?, gift: LoveGift?, i: Int) {
        holder?.let {
            val ivImg: ImageView = it.getView(R.id.iv_image)
            val tvTitle: TextView = it.getView(R.id.tv_title)
            val tvDetail: TextView = it.getView(R.id.tv_detail)
            val tvMoneyTag: TextView = it.getView(R.id.tvMoneyTag)
            val tvPrice: TextView = it.getView(R.id.tv_price)
            val tvBean: TextView = it.getView(R.id.tv_price_remarks)

            gift?.let {
                ImageLoader.loadImage(ivImg, it.giftPic, R.drawable.loading_failure_bg)
                tvTitle.text = it.giftName
                tvDetail.text = it.giftIntro
                // payType 1 means credit only; every other value, including unknown codes, takes
                // the money branch.
                if (it.payType == 1) {
                    /**只支持积分*/
                    tvMoneyTag.visibility = View.GONE
                    tvPrice.text = it.needCredit.toString()
                    tvBean.text = "噢啦豆"
                } else {
                    // Set explicitly so that a row view reused after a credit-only item does not
                    // keep the tag hidden.
                    tvMoneyTag.visibility = View.VISIBLE
                    val money = it.formatNeedMoney()
                    tvPrice.text = money.toString()
                    // The bean count is the money amount times ten, truncated by toInt: needMoney
                    // 12.5 gives "(125噢啦豆)".
                    val bean = "(${(it.needMoney * 10).toInt()}噢啦豆)"
                    tvBean.text = bean
                }
            }
        }
    }

}
