/*
 * Builds the list rows of the order tips dialog from a list that mixes orders with null entries.
 * Each non-null order is drawn by OrderItemDelegate as an order row, and each null entry is drawn
 * by EndTipDelegate as a list-end tip. OrderTipsDialogFragment.replaceOrders appends one null
 * after the orders, so the tip shows once at the bottom.
 */
package com.ixtetia.oolagongyi.dialogs.order

import android.content.Context
import android.view.Gravity
import android.widget.ImageView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewRecycleOrder
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.ListEndTipView
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder
import com.zad.adapter.base.ItemViewDelegate

class OrderTipsAdapter(context: Context?, datas: List<NewRecycleOrder?>?)
    : MultiItemTypeAdapter<NewRecycleOrder>(context, datas) {
    init {
        addItemViewDelegate(OrderItemDelegate());
        addItemViewDelegate(EndTipDelegate());
    }


    private inner class OrderItemDelegate : ItemViewDelegate<NewRecycleOrder> {

        override fun getItemViewLayoutId(): Int = R.layout.item_order_tips

        /**
         * Chooses this layout for every real order; the null entry goes to EndTipDelegate instead.
         */
        override fun isForViewType(id: NewRecycleOrder?, position: Int): Boolean {
            return id != null
        }

        override fun convert(holder: ViewHolder?, id: NewRecycleOrder?, position: Int) {
            if (holder == null) {
                return
            }
            holder.apply {
                val type = holder.getView<ImageView>(R.id.iv_type)
                if (id != null) {
                    ImageLoader.loadImage(type, id.thumb, R.drawable.loading_failure_bg)
                    // The title is a fixed prefix word followed by a space and the order's
                    // formatted attributes.
                    setText(R.id.tv_title, "${"回收"} ${id.formatAttr()}")
                    setText(R.id.tv_date, id.formatBookingDateTime())
                    setText(R.id.tv_address, id.formatBookingAddress())
                    setVisible(R.id.tv_modify_date, id.isShowModifyDateTime())
                }
                // Registers the modify-date text for child clicks, so the dialog's
                // OnItemChildClickListener receives taps on it with this row's position.
                addOnClickListener(R.id.tv_modify_date)

            }

        }
    }

    inner class EndTipDelegate : ItemViewDelegate<NewRecycleOrder> {

        /**
         * Resolved once, on the first convert() that reads it, and reused for every later end-tip
         * row.
         */
        private val heightLazy = lazy { ResourceUtils.getDimenPx(R.dimen.dp_75) }

        private val endTipHeight get() = heightLazy.value


        override fun getItemViewLayoutId(): Int {
            return R.layout.item_list_end_tip
        }

        override fun isForViewType(id: NewRecycleOrder?, position: Int): Boolean {
            return id == null
        }

        override fun convert(holder: ViewHolder?, id: NewRecycleOrder?, position: Int) {
            val tvEndTip = holder?.getView<ListEndTipView>(R.id.tv_end_tip)
            tvEndTip?.apply {
                // Clears the view's padding and gives it a fixed dp_75 height, horizontally
                // centred.
                gravity = Gravity.CENTER_HORIZONTAL
                val params = layoutParams
                setPadding(0, 0, 0, 0)
                params.height = endTipHeight
            }
        }
    }
}
