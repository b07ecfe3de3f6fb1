/*
 * Shows a list of RecycleReward items, binding each non-null item to a content row and each null
 * item to a shared empty-data layout. The init block registers two delegates, and the adapter
 * routes each position by their isForViewType null checks. The content delegate fills the image,
 * title and description, then picks the button text, background and colors from isOpenExchange,
 * isExchangeFinish and isExchangeHot. Drawables and colors are resolved lazily once per adapter
 * and shared by every row. Binding also writes the chosen label into item.btnTxtName, so each item
 * holds the label last shown for it.
 */
package com.ixtetia.oolagongyi.gift.recycle.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView

import com.ixtetia.oolagongyi.R

import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleReward
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder
import com.zad.adapter.base.ItemViewDelegate

/**
 * 回收换好物
 */
class RecycleGetGiftAdapter(context: Context?, datas: List<RecycleReward?>?) : MultiItemTypeAdapter<RecycleReward>(context, datas) {

    /** 灰色圆角背景 */
    private val grayBackgroundDrawable: Drawable? by lazy { ResourceUtils.getDrawable(R.drawable.shape_corner_bg_f0f0f0_360dp) }
    /** 渐变色背景 */
    private val gradientDrawable: Drawable? by lazy { ResourceUtils.getDrawable(R.drawable.shape_corner_gradient_ffa34e_ff6927_360dp) }

    /**
     * Used only for the hot-exchange text; like the other lazy values, it is resolved on the first
     * bind that reads it.
     */
    private val orangeColor: Int by lazy { ResourceUtils.getColor(R.color.color_F56535) }
    private val grayColor: Int by lazy { ResourceUtils.getColor(R.color.color_666666) }
    private val whiteColor: Int by lazy { ResourceUtils.getColor(R.color.color_white) }

    /**
     * The two checks are exact complements (item != null versus item == null), so every position
     * matches exactly one delegate.
     */
    init {
        addItemViewDelegate(ContentItemDelegate())
        addItemViewDelegate(EmptyItemDelegate())
    }

    private inner class ContentItemDelegate : ItemViewDelegate<RecycleReward> {
        /** 条目布局 */
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_recycle_get_gift_content
        }

        /** 是否为该类型条目 */
        override fun isForViewType(item: RecycleReward?, position: Int): Boolean {
            // Null entries fall to EmptyItemDelegate, so this row only binds real rewards.
            return item != null
        }

        /** 绑定数据 */
        override fun convert(holder: ViewHolder?, item: RecycleReward?, position: Int) {
            if (holder == null) {
                return
            }
            val ivLogo = holder.getView(R.id.ivLogo) as ImageView
            val tvState = holder.getView(R.id.tvState) as TextView
            val tvPeople = holder.getView(R.id.tvPeople) as TextView
            val tvRemark = holder.getView(R.id.tvRemark) as TextView
            if (item == null) {
                return
            }
            // shape_default_bg is passed as the placeholder for the reward image.
            ImageLoader.loadImage(ivLogo, item.img, R.drawable.shape_default_bg)
            holder.setText(R.id.tvTitle, item.name)
            // 默认文本
            tvRemark.text = item.desc
            // Set before the branches so each row starts with tvPeople gray. Only the hot branch
            // below sets another color.
            tvPeople.setTextColor(grayColor)

            // There are four outcomes. Not open gives a gray button and the upcoming text. Open
            // and finished gives a gray button and the count. Open, not finished and hot gives a
            // gradient button with white text and orange hot text. Open, not finished and not hot
            // gives a gradient button and the count in gray.
            if (item.isOpenExchange) {
                if (item.isExchangeFinish) {
                    // 兑换结束
                    item.btnTxtName = "已兑完"
                    // The label is stored on the item before it is shown, so the bound text and
                    // item.btnTxtName always match.
                    tvState.text = item.btnTxtName
                    tvState.setBackground(grayBackgroundDrawable)
                    tvState.setTextColor(grayColor)
                    // For example, exchangePeopleCount 12 produces "12" followed by the suffix.
                    tvPeople.text = "${item.exchangePeopleCount}人兑换"
                } else {
                    // 没兑完
                    item.btnTxtName = "马上换"
                    tvState.text = item.btnTxtName
                    tvState.setBackground(gradientDrawable)
                    tvState.setTextColor(whiteColor)
                    if (item.isExchangeHot) {
                        // 正在兑换
                        tvPeople.text = "火热兑换中"
                        // This is the only orange case, and the gray reset above undoes it when a
                        // recycled row is bound again.
                        tvPeople.setTextColor(orangeColor)
                    } else {
                        // 不在热兑范围
                        tvPeople.text = "${item.exchangePeopleCount}人兑换"
                    }
                }
            } else {
                // 未开启
                item.btnTxtName = "未开启"
                tvState.text = item.btnTxtName
                tvState.setBackground(grayBackgroundDrawable)
                tvState.setTextColor(grayColor)
                tvPeople.text = "即将开启"
            }
        }
    }

    /**
     * Its convert is empty because item_no_data_common needs no data from the item.
     */
    private inner class EmptyItemDelegate : ItemViewDelegate<RecycleReward> {
        /** 条目布局 */
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_no_data_common
        }

        /** 绑定数据 */
        override fun convert(holder: ViewHolder?, item: RecycleReward?, position: Int) {

        }

        /** 是否为该类型条目 */
        override fun isForViewType(item: RecycleReward?, position: Int): Boolean {
            return item == null
        }
    }
}
