/*
 * Renders coupon goods through two item delegates chosen by null-ness: a non-null LoveGift becomes
 * a goods card, and a null entry becomes the empty-state row. showLuckyDraw switches the goods
 * card to another layout and fills a description instead of the goods sign. The price area depends
 * on payType, showing either a credit amount or a money price together with its converted bean
 * count.
 */
package com.ixtetia.oolagongyi.coupon.goods

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.AlphaCardView2
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

class CouponGoodsAdapter(context: Context?, datas: List<LoveGift?>?) : MultiItemTypeAdapter<LoveGift?>(context, datas) {

    /**
     * Read in both getItemViewLayoutId and convert, so it chooses the layout and also decides
     * which fields are filled.
     */
    var showLuckyDraw = false
    var showEmpty = true
    /**
     * Left padding for the converted amount shown beside a money price.
     */
    private val spacingLazy by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.dp_5) }

    inner class GoodsItemDelegate : com.zad.adapter.base.ItemViewDelegate<LoveGift?> {
        override fun getItemViewLayoutId(): Int {
            return if (showLuckyDraw) R.layout.item_lucky_draw_goods else R.layout.item_coupon_goods
        }

        override fun convert(holder: ViewHolder?, d: LoveGift?, position: Int) {
            holder?.run {
                if (!showLuckyDraw) {
                    val view = getView(R.id.cvContainer) as AlphaCardView2?
                    if (view != null) {
                        view.isPressed = view.isPressed
                    }
                }
                d?.run {
                    ImageLoader.loadImage(getView(R.id.ivLogo) as ImageView, giftPic, R.drawable.shape_default_bg)
                    setText(R.id.tvTitle, giftName)
                    val needTv = getView(R.id.tvNeedGold) as TextView

                    // Because rows are recycled, each branch sets the sign visibility, the money
                    // text and the padding explicitly.
                    if (payType == 1) {
                        // payType 1 shows only needCredit and clears the money fields.
                        setVisible(R.id.tvMoneySign, false)
                        setText(R.id.tvNeedMoney, "")
                        needTv.text = needCredit.toString()
                        needTv.setPadding(0, 0, 0, 0)
                    } else {
                        setVisible(R.id.tvMoneySign, true)
                        setText(R.id.tvNeedMoney, formatNeedMoney())
                        // The money price is shown next to needMoney times 10, truncated; e.g.
                        // needMoney 12.5 gives 125.
                        needTv.text = "(${(needMoney * 10).toInt()}噢啦豆)"
                        needTv.setPadding(spacingLazy, 0, 0, 0)
                    }
                    if (showLuckyDraw) {
                        setText(R.id.tvDes, giftIntro)
                    } else {
                        // The goods sign shows for every donatedType except 1.
                        setVisible(R.id.tvGoodsSign, donatedType != 1)
                    }
                }
            }
        }

        /**
         * This test and the empty delegate's test are exact opposites, so each item matches
         * exactly one delegate.
         */
        override fun isForViewType(item: LoveGift?, position: Int): Boolean {
            return item != null
        }
    }

    inner class EmptyItemDelegate : com.zad.adapter.base.ItemViewDelegate<LoveGift?> {
        override fun convert(holder: ViewHolder?, d: LoveGift?, position: Int) {
            holder?.setText(R.id.v_tip, "好物被抢光了~")
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_no_data_common
        }

        override fun isForViewType(item: LoveGift?, position: Int): Boolean {
            return item == null
        }
    }

    init {
        addItemViewDelegate(GoodsItemDelegate())
        addItemViewDelegate(EmptyItemDelegate())
    }
}
