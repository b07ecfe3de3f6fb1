/*
 * Lists candidate dates as "yyyy.MM.dd", with the DateUtils weekday text in parentheses on a
 * second line. The row at selectedPosition is marked selected, sized from the sp_14 dimension and
 * bolded; all other rows use sp_12 and normal weight. The adapter only reads selectedPosition
 * during binding, so whoever changes it must notify the adapter for the rows to restyle.
 */
package com.ixtetia.oolagongyi.order.detail.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.DateUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

/**
 * 类描述：修改预约面板 - 选择日期列表适配器
 */
class SelectModifyDateAdapter(context: Context?, data: MutableList<String>?) : CommonAdapter<String>(
    context, R.layout.item_order_modify_select_date, data
) {
    /**
     * Index of the highlighted date, starting at the first row; it is not range-checked, so a
     * value outside the list highlights no row.
     */
    var selectedPosition = 0

    override fun convert(holder: ViewHolder?, s: String?, position: Int) {
        if (holder == null) {
            return
        }

        val weekdayCnFull = DateUtils.getWeekdayCnFull(s)
        // Input strings must be in yyyy-MM-dd form; reformatDate only swaps the dashes for dots
        // before the weekday line is appended.
        holder.setText(
            R.id.tv_date,
            DateUtils.reformatDate(s, "yyyy-MM-dd", "yyyy.MM.dd") + "\n" + "(" + weekdayCnFull + ")"
        )

        val tvSelectDate = holder.getView<TextView>(R.id.tv_date)
        if (position == selectedPosition) {
            tvSelectDate.isSelected = true
            // getDimensionPixelSize already returns pixels, so the size is set in COMPLEX_UNIT_PX
            // to avoid scaling it a second time.
            tvSelectDate.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                1.0f * ResourceUtils.getDimensionPixelSize(R.dimen.sp_14)
            )
            tvSelectDate.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            tvSelectDate.isSelected = false
            tvSelectDate.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                1.0f * ResourceUtils.getDimensionPixelSize(R.dimen.sp_12)
            )
            tvSelectDate.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
}
