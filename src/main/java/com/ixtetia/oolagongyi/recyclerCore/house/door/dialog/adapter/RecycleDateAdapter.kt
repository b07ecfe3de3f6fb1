/*
 * Fills each item_date row from a DateAndWeek. The row at selectIndex gets the selected colour and
 * the larger size, and every other row gets the normal colour and the smaller size. The four style
 * values are loaded lazily once and shared by all rows. Because convert reads selectIndex on each
 * bind, a new value shows only on rows bound after it is set.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.door.dialog.adapter

import android.content.Context
import android.util.TypedValue
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.DateAndWeek
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class RecycleDateAdapter(context: Context?, datas: List<DateAndWeek>?, var selectIndex: Int) :
        CommonAdapter<DateAndWeek>(context, R.layout.item_date, datas) {

    override fun convert(holder: ViewHolder?, week: DateAndWeek?, position: Int) {
        holder?.let {
            with(it) {
                val date = getView<TextView>(R.id.data)
                val weekday = getView<TextView>(R.id.week)
                // A null item leaves both texts as they were, and only the styling below is
                // applied.
                week?.let {
                    date.text = it.date
                    // A week of Mon is shown as (Mon).
                    weekday.text = "(${it.week})"
                }
                // Sizes are pixel dimensions, so they are applied in px units
                if (selectIndex == position) {
                    date.setTextColor(selectedColor)
                    weekday.setTextColor(selectedColor)

                    date.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize.toFloat())
                    weekday.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize.toFloat())
                } else {
                    // This reset matters because a reused row view may still carry the selected
                    // colour and size.
                    date.setTextColor(normalColor)
                    weekday.setTextColor(normalColor)

                    date.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize.toFloat())
                    weekday.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize.toFloat())
                }
            }
        }
    }

    private val selectedColor by lazy {
        ResourceUtils.getColor(R.color.color_F7B500)
    }

    private val selectedTextSize by lazy {
        ResourceUtils.getDimen(R.dimen.sp_14)
    }

    private val normalColor by lazy {
        ResourceUtils.getColor(R.color.color_666666)
    }

    private val normalTextSize by lazy {
        ResourceUtils.getDimen(R.dimen.sp_12)
    }

}
