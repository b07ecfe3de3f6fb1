/*
 * Renders each category as a tab, highlighting only the item at selectedPosition with its bottom
 * view shown, the selected color and the larger text size. Unselected tabs use the smaller size
 * and normalColor, which is left public so the hosting screen can switch it to suit the title
 * background. Changing selectedPosition or normalColor has no visible effect until the caller
 * calls notifyDataSetChanged.
 */
package com.ixtetia.oolagongyi.project.new1.list

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.WelfareCategory
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class WelfareCategoryTabAdapter(context: Context?, datas: List<WelfareCategory>?)
    : CommonAdapter<WelfareCategory>(context, R.layout.item_welfare_category_tab, datas) {

    /**
     * Defaults to 0, so the first tab is highlighted until the caller picks another index.
     */
    var selectedPosition = 0

    var normalColor = ResourceUtils.getColor(R.color.color_999999)

    /**
     * Stays 0 until the first bind, and is then shared by every tab.
     */
    private var itemHeight = 0
    private val selectedColor by lazy { ResourceUtils.getColor(R.color.color_F7B500) }
    /**
     * These are pixel values, which is why they are applied with COMPLEX_UNIT_PX rather than as sp
     * again.
     */
    private val selectedTextSize by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.sp_17).toFloat() }
    private val normalTextSize by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.sp_14).toFloat() }

    override fun convert(holder: ViewHolder?, category: WelfareCategory?, i: Int) {
        if (holder != null) {
            val layout = holder.getView<LinearLayout>(R.id.ll_container)
            // Measure the tab height once and reuse it for every item
            if (itemHeight == 0) {
                // A measure spec of 0 is UNSPECIFIED with size 0, so the layout reports its
                // natural wrap-content height.
                layout.measure(0, 0)
                itemHeight = layout.measuredHeight
            }
            layout.layoutParams.height = itemHeight

            val textView = holder.getView<TextView>(R.id.tv_tab)
            textView.text = category?.cateName

            if (selectedPosition == i) {
                holder.getView<View>(R.id.v_bottom).visibility = View.VISIBLE
                textView.setTextColor(selectedColor)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize)
            } else {
                holder.getView<View>(R.id.v_bottom).visibility = View.INVISIBLE
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize)
                textView.setTextColor(normalColor)
            }
        }
    }
}
