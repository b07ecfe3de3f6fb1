/*
 * Renders a list of bonus withdrawal applications, choosing one of two row types for each entry: a
 * non-null bean becomes an application row and a null entry becomes an empty-state row. The two
 * delegates registered in init are matched through isForViewType. Both delegates share the lazily
 * loaded bottom-corner card drawable. In an application row, the status label's text and color are
 * chosen from the bean's status code.
 */
package com.ixtetia.oolagongyi.bonus.adapters

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.BonusApplyBean
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.zad.adapter.base.ItemViewDelegate
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

class WithdrawBonusAdapter(context: Context?, datas: List<BonusApplyBean?>?) :
    MultiItemTypeAdapter<BonusApplyBean?>(context, datas) {

    /**
     * This is resolved on first use and shared by both inner delegates through the outer instance.
     */
    private val cardBackground by lazy { ResourceUtils.getDrawable(R.drawable.shape_corner_bottom_white_10dp) }

    /**
     * One delegate claims non-null items and the other claims null items, so every entry,
     * including a null one, matches exactly one delegate.
     */
    init {
        addItemViewDelegate(BonusItemDelegate())
        addItemViewDelegate(EmptyItemDelegate())
    }

    inner class BonusItemDelegate : ItemViewDelegate<BonusApplyBean?> {

        /**
         * Each color is resolved on the first bind and then reused for every row this delegate
         * binds.
         */
        private val whiteColor: Int by lazy { ResourceUtils.getColor(R.color.color_white) }
        private val blueColor: Int by lazy { ResourceUtils.getColor(R.color.color_1677FF) }
        private val orangeColor: Int by lazy { ResourceUtils.getColor(R.color.color_FA6400) }
        private val grayColor: Int by lazy { ResourceUtils.getColor(R.color.color_999999) }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_bonus_withdraw
        }

        override fun isForViewType(bean: BonusApplyBean?, pos: Int): Boolean {
            return bean != null
        }

        override fun convert(holder: ViewHolder?, item: BonusApplyBean?, position: Int) {
            if (holder != null) {
                // The divider is hidden on the card-bottom row and shown on every other row, so a
                // recycled view is always reset one way or the other.
                val vDivideLine = holder.getView<View?>(R.id.vDivideLine)
                // the row after the last data position gets the rounded bottom card background
                if (position == datas.size) {
                    holder.getConvertView()?.apply {
                        background = cardBackground
                    }
                    vDivideLine?.visibility = View.INVISIBLE
                } else {
                    // A recycled row is given a plain white background, so a card drawable from an
                    // earlier bind does not carry over.
                    holder.getConvertView()?.apply {
                        setBackgroundColor(whiteColor)
                    }
                    holder.getConvertView()?.apply {
                        setBackgroundResource(R.color.color_white)
                    }
                    vDivideLine?.visibility = View.VISIBLE
                }

                item?.apply {
                    holder.setText(R.id.tvTime, createTime)
                    holder.setText(R.id.tvContent, "申请提现 奖励金金额 ¥ $amount")
                    // Status 0 shows pending in blue, 10 shows rejected in orange with the reason
                    // row visible, 20 shows approved in gray, and any other code shows in-process
                    // in blue. For example, status 10 with a null rejectReason shows the reason
                    // text ending in "无".
                    when (status) {
                        0 -> {
                            // The reject reason view is hidden in every branch except 10, so a row
                            // recycled from a rejected item does not keep showing its reason.
                            holder.setVisible(R.id.tvReject, false)
                            holder.setText(R.id.tvState, "待审核")
                            holder.setTextColor(R.id.tvState, blueColor)
                        }
                        10 -> {
                            holder.setText(R.id.tvReject, "驳回原因：" + (rejectReason ?: "无"))
                            holder.setVisible(R.id.tvReject, true)
                            holder.setText(R.id.tvState, "已驳回")
                            holder.setTextColor(R.id.tvState, orangeColor)
                        }
                        20 -> {
                            holder.setVisible(R.id.tvReject, false)
                            holder.setText(R.id.tvState, "已通过")
                            holder.setTextColor(R.id.tvState, grayColor)
                        }
                        else -> {
                            holder.setVisible(R.id.tvReject, false)
                            holder.setText(R.id.tvState, "受理中")
                            holder.setTextColor(R.id.tvState, blueColor)
                        }
                    }
                }
            }
        }

    }

    /**
     * Binds a null list entry as an empty-state row with fixed tip text, using the same card
     * background as the list.
     */
    inner class EmptyItemDelegate : ItemViewDelegate<BonusApplyBean?> {

        /**
         * The dp_10 dimension is converted to pixels once and then reused.
         */
        private val marginPx: Int by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.dp_10) }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_no_data_common
        }

        override fun isForViewType(bean: BonusApplyBean?, position: Int): Boolean {
            return bean == null
        }

        override fun convert(holder: ViewHolder?, item: BonusApplyBean?, position: Int) {
            if (holder != null) {
                holder.setText(R.id.v_tip, "暂无提现申请记录")
                holder.getConvertView()?.apply {
                    background = cardBackground
                    (layoutParams as? RecyclerView.LayoutParams)?.apply {
                        setMargins(marginPx, 0, marginPx, 0)
                    }
                }
            }
        }

    }
}
