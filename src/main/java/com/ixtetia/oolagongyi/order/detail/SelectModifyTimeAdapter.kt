/*
 * Shows time-range strings and marks the row at selectedIndex by showing its icon and selecting
 * its text.
 */
package com.ixtetia.oolagongyi.order.detail

import android.content.Context
import android.widget.TextView

import com.ixtetia.oolagongyi.R
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class SelectModifyTimeAdapter(context: Context?, data: List<String>?) : CommonAdapter<String>(context, R.layout.item_order_modify_select_time, data) {

    var selectedIndex = 0

    override fun convert(holder: ViewHolder?, s: String?, position: Int) {
        holder ?: return
        val tv = holder.getView<TextView>(R.id.tv_time)
        // Both branches set the icon and the selection, so a reused row never keeps an earlier
        // row's highlight.
        if (position == selectedIndex) {
            holder.setVisible(R.id.iv_time, true)
            tv.isSelected = true
        } else {
            holder.setVisible(R.id.iv_time, false)
            tv.isSelected = false
        }
        // A range such as 9:00~10:00 is shown as 9:00 - 10:00.
        holder.setText(R.id.tv_time, s?.replace("~", " - "))
    }

}
