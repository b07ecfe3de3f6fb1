/*
 * Binds a row of gift category labels in which exactly one entry is selected. selectedPosition,
 * starting at 0, decides which label is selected. selectedView holds the TextView last bound or
 * clicked at that position, so a click can clear it directly without a rebind. A click on another
 * label moves the selection and reports the new position to the head listener.
 */
package com.ixtetia.oolagongyi.main.goodthing.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftCategory
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.main.goodthing.view.GoodThingListHeadLayout
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class GoodThingSellCategoryAdapter(context: Context?,
                                   datas: List<GiftCategory>?,
                                   private var headListener: GoodThingListHeadLayout.OnHeadListener?)
    : CommonAdapter<GiftCategory>(context, R.layout.item_good_thing_sell_category, datas) {

    private val spacing: Int by lazy { ResourceUtils.dimenPx(R.dimen.dp_20) }

    var selectedView: TextView? = null
    var selectedPosition = 0

    override fun convert(holder: ViewHolder?, bean: GiftCategory?, position: Int) {
        holder ?: return
        val textView = holder.getView(R.id.tv_name) as TextView
        textView.text = bean?.name
        val layoutParams: ViewGroup.MarginLayoutParams? = holder.getConvertView().layoutParams as RecyclerView.LayoutParams
        if (layoutParams != null) {
            // Only the outer ends get spacing. With three categories, position 0 gets a left
            // margin, position 2 a right margin and position 1 none. A single category gets only
            // the left margin, because the first branch wins.
            when {
                position == 0 -> {
                    layoutParams.leftMargin = spacing
                    layoutParams.rightMargin = 0
                    //默认第一个是选中的
                    if (selectedView == null) {
                        selectedView = textView
                    }
                }
                position == (this.getDatas().size - 1) -> {
                    layoutParams.leftMargin = 0
                    layoutParams.rightMargin = spacing
                }
                else -> {
                    layoutParams.leftMargin = 0
                    layoutParams.rightMargin = 0
                }
            }
        }
        // Set on every bind so that a recycled label does not keep the selected state of the row
        // it came from.
        textView.isSelected = position == selectedPosition
        if (position == selectedPosition) {
            selectedView = textView
        }
        textView.setOnClickListener {
            // Uses the position captured at this bind; clicking the label that is already selected
            // does nothing and sends no callback.
            if (selectedPosition != position) {
                selectedView?.isSelected = false
                textView.isSelected = true
                selectedView = textView
                selectedPosition = position
                headListener?.onCategoryChanged(position)
            }
        }
    }
}
