/*
 * Binds each LoveGift to a grid item: an image with a fallback resource, the title, an intro line
 * that collapses when empty, and a price line. The price text depends on payType. Only its unit
 * part is restyled with the lazily resolved grey colour and smaller text size.
 */
package com.ixtetia.oolagongyi.gift.mall

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder
import java.util.ArrayList

class LoveMallListAdapter(context: Context?, datas: ArrayList<LoveGift>?) :
    CommonAdapter<LoveGift>(context, R.layout.item_gift_list_new, datas) {

    private val itemWidth by lazy { (ResourceUtils.getScreenWidth() - ResourceUtils.dp2px(55f)) / 2 }
    private val imageHeight by lazy { (itemWidth * 160f / 120).toInt() }
    /**
     * Resolved once, on the first bind that needs it, then reused for the price span on every
     * item.
     */
    private val textColor by lazy { ResourceUtils.getColor(R.color.color_666666) }
    private val textSize by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.sp_12) }

    override fun convert(holder: ViewHolder?, giftMall: LoveGift?, position: Int) {
        holder?.run {
            val ivLogo = getView(R.id.iv_logo) as ImageView

            val tvBeanCount = getView(R.id.tv_bean_count) as TextView
            val tvSubTitle = getView(R.id.tv_subTitle) as TextView
            val tvTitle = getView(R.id.tv_title) as TextView

            // A null gift leaves the recycled views showing whatever the previous binding set.
            giftMall?.let {
                ImageLoader.loadImage(ivLogo, it.giftPic, R.mipmap.loading_failure_375_310)
                tvTitle.text = it.giftName
                if (TextUtils.isEmpty(it.giftIntro)) {
                    tvSubTitle.visibility = View.GONE
                } else {
                    tvSubTitle.visibility = View.VISIBLE
                    tvSubTitle.text = it.giftIntro
                }

                // payType 1 shows only the credit amount followed by the bean suffix. For example,
                // needCredit 500 gives "500" plus the suffix, and only the suffix is restyled.
                if (it.payType == 1) {
                    val price = "${it.needCredit} 噢啦豆"
                    tvBeanCount.text = price
                    TextSpanUtils.sizeAndColorKeywords(tvBeanCount, textColor, textSize, "噢啦豆")
                } else {
                    // Other pay types show the money price plus its bean equivalent at ten per
                    // unit, truncated: needMoney 1.99 gives 19.9, shown as 19. The whole
                    // parenthesised part is restyled.
                    val beanPrice = "(${(it.needMoney * 10).toInt()}噢啦豆)"
                    tvBeanCount.text = "¥${it.formatNeedMoney()} $beanPrice"
                    TextSpanUtils.sizeAndColorKeywords(tvBeanCount, textColor, textSize, beanPrice)
                }
            }
        }

    }

}
