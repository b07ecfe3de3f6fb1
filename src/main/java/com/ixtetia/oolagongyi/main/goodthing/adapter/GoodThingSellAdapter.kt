/*
 * Renders a list of gifts for sale with two item delegates: a non-null gift is bound to the sale
 * item layout, and a null entry shows the shared no-data layout. Each entry matches exactly one
 * delegate, so a null placeholder in the data shows as the no-data row.
 */
package com.ixtetia.oolagongyi.main.goodthing.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder
import com.zad.adapter.base.ItemViewDelegate

class GoodThingSellAdapter(context: Context?, datas: List<LoveGift>?) : MultiItemTypeAdapter<LoveGift>(context, datas) {

    init {
        this.addItemViewDelegate(SellItemDelegate())
        this.addItemViewDelegate(EmptyItemDelegate())
    }

    class SellItemDelegate : ItemViewDelegate<LoveGift> {

        /**
         * Resolved on first bind and kept for each delegate instance; used as the left padding of
         * the count text.
         */
        private val spacing: Int by lazy { ResourceUtils.dimenPx(R.dimen.dp_9) }

        override fun isForViewType(bean: LoveGift?, position: Int): Boolean {
            return bean != null
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_good_thing_sell
        }

        override fun convert(holder: ViewHolder?, bean: LoveGift?, position: Int) {
            // A null bean or holder leaves the recycled row as it was.
            bean ?: return
            holder ?: return
            ImageLoader.loadImage(holder.getView(R.id.iv_logo) as ImageView, bean.giftPic, R.mipmap.loading_failure_310_310)
            holder.setText(R.id.tv_title, bean.giftName)
            holder.setText(R.id.tv_desc, bean.giftIntro)
            val beanCountViewId = R.id.tv_bean_count
            val beanCountView = holder.getView(beanCountViewId) as TextView
            // payType 1 shows the credit cost alone; any other value shows the money price plus
            // its equivalent in tv_exchange. Both branches set the visibility of tv_exchange,
            // because a recycled row may come from the other branch.
            if (bean.payType == 1) {
                //积分兑换
                holder.setVisible(R.id.tv_exchange, false)
                holder.setText(beanCountViewId, bean.needCredit.toString())
                beanCountView.setPadding(spacing, 0, 0, 0)
            } else {
                //现金兑换
                holder.setVisible(R.id.tv_exchange, true)
                // needMoney is multiplied by 10 and truncated, e.g. 2.5 shows 25 and 1.99 shows
                // 19.
                holder.setText(R.id.tv_exchange, "(" + (bean.needMoney * 10).toInt() + "噢啦豆)")
                holder.setText(beanCountViewId, "¥" + bean.formatNeedMoney())
                beanCountView.setPadding(spacing, 0, 0, 0)
            }
        }
    }

    private class EmptyItemDelegate : ItemViewDelegate<LoveGift> {
        override fun isForViewType(bean: LoveGift?, position: Int): Boolean {
            return bean == null
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_no_data_common
        }

        override fun convert(viewHolder: ViewHolder, itemData: LoveGift?, position: Int) {
            return
        }
    }
}
