/*
 * Lists time slots. The iv_time image is shown and the selected state is set only on the row at
 * selectedPosition, and each "~" in the slot text is replaced with " - ".
 */
package com.ixtetia.oolagongyi.order.detail.adapter

import android.content.Context
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

/**
 * 类描述：修改预约面板 - 选择时间列表适配器
 */
class SelectModifyTimeAdapter(context: Context?, data: MutableList<String>?) :
    CommonAdapter<String>(
        context, R.layout.item_order_modify_select_time, data
    ) {
    /**
     * Read only during binding; after changing it, notify the adapter so the old and new rows
     * rebind.
     */
    var selectedPosition = 0

    override fun convert(holder: ViewHolder?, s: String?, position: Int) {
        if (holder == null) {
            return
        }

        val tvSelectTime = holder.getView<TextView>(R.id.tv_time)
        if (position == selectedPosition) {
            holder.setVisible(R.id.iv_time, true)
            tvSelectTime.isSelected = true
        } else {
            holder.setVisible(R.id.iv_time, false)
            tvSelectTime.isSelected = false
        }

        // For example, "9:00~11:00" becomes "9:00 - 11:00"; a null slot passes null to setText.
        holder.setText(R.id.tv_time, s?.replace("~", " - "))
    }
}
