/*
 * Binds one row per order related to a bonus withdrawal, showing the order's thumbnail, number,
 * time, category with weight, and bonus amount. The row's position decides its background and
 * whether the divider shows. Order fields are filled from the nested recycleOrderVo, or cleared
 * when it is null. The class is open, so convert can be overridden.
 */
package com.ixtetia.oolagongyi.bonus.adapters

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.RelatedOrder
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

open class WithdrawBonusDetailAdapter(context: Context?, datas: List<RelatedOrder?>?) :
    CommonAdapter<RelatedOrder?>(context, R.layout.item_withdraw_bonus_detail, datas) {

    /**
     * The drawable and the color are resolved lazily, once per adapter, on the first bind that
     * needs them.
     */
    private val cardBackground by lazy { ResourceUtils.getDrawable(R.drawable.shape_corner_bottom_white_10dp) }

    private val whiteColor: Int by lazy { ResourceUtils.getColor(R.color.color_white) }

    override fun convert(holder: ViewHolder?, item: RelatedOrder?, position: Int) {
        if (holder != null) {
            val vDivideLine = holder.getView<View?>(R.id.vDivideLine)
            // the row after the last data position gets the rounded bottom card background
            if (position == datas.size) {
                holder.getConvertView()?.apply {
                    background = cardBackground
                }
                vDivideLine?.visibility = View.INVISIBLE
            } else {
                // A recycled row is reset to white, so a card background from a previous position
                // does not persist.
                holder.getConvertView()?.apply {
                    setBackgroundColor(whiteColor)
                }
                holder.getConvertView()?.apply {
                    setBackgroundResource(R.color.color_white)
                }
                vDivideLine?.visibility = View.VISIBLE
            }
            item?.apply {
                // When recycleOrderVo is null, the icon, order number, time and detail views are
                // reset to empty for this row.
                recycleOrderVo?.let {
                    ImageLoader.loadImage(holder.getView<ImageView>(R.id.ivIcon), it.thumb, R.drawable.shape_default_bg)
                    holder.setText(R.id.tvOrderNumber, it.orderNo)
                    holder.setText(R.id.tvTime, it.getFormatTime())
                    // The weight is passed through StringUtils.trimTrailingZeros and then shown
                    // after the category name, followed by the kilogram unit text.
                    val actualWeight = StringUtils.trimTrailingZeros(it.actualWeight)
                    holder.setText(R.id.tvOrderDetail, "${it.categoryName} ${actualWeight}公斤")
                }
                // Rows are recycled, so without this reset an earlier order's thumbnail, number
                // and time would remain on a row whose recycleOrderVo is null.
                if (recycleOrderVo == null) {
                    holder.getView<ImageView>(R.id.ivIcon)?.setImageResource(R.drawable.shape_default_bg)
                    holder.setText(R.id.tvOrderNumber, "")
                    holder.setText(R.id.tvTime, "")
                    holder.setText(R.id.tvOrderDetail, "")
                }
                // The amount is set outside the recycleOrderVo branches, so it is shown whether or
                // not the order details are present.
                holder.setText(R.id.tvBonusAmount, StringUtils.trimTrailingZeros(amount))
            }
        }
    }
}
