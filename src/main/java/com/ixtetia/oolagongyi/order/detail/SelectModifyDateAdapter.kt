/*
 * Shows each date string as a dotted date with its weekday on the line below, and styles the row
 * at selectedIndex as selected, bold and larger than the rest.
 */
package com.ixtetia.oolagongyi.order.detail

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.DateUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class SelectModifyDateAdapter(context: Context?, data: List<String>?) : CommonAdapter<String>(context, R.layout.item_order_modify_select_date, data) {


    /**
     * Position of the highlighted row, starting at the first item; a new value takes effect only
     * when rows are bound again.
     */
    var selectedIndex = 0

    override fun convert(holder: ViewHolder?, s: String?, position: Int) {
        holder ?: return
        val weekDate = DateUtils.getWeekdayCn(s)
        // The input is read as yyyy-MM-dd, shown with dots in place of the dashes, and followed on
        // a new line by the weekday in brackets.
        holder.setText(R.id.tv_date, DateUtils.reformatDate(s, "yyyy-MM-dd", "yyyy.MM.dd") + "\n(" + weekDate + ")")
        val tv = holder.getView<TextView>(R.id.tv_date)
        if (position == selectedIndex) {
            tv.isSelected = true
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.sp_14) * 1.0f)
            tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            tv.isSelected = false
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.sp_12) * 1.0f)
            tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

}
