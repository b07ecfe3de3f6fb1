/*
 * Fills each item_time row with a time string and marks the row at selectIndex by showing the
 * select image and using the selected colour. Other rows hide the image and use the normal colour.
 * Both colours are loaded lazily once and shared by all rows.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.door.dialog.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class RecycleTimeAdapter(context: Context?, datas: List<String>?, var selectIndex: Int) :
        CommonAdapter<String>(context, R.layout.item_time, datas) {

    override fun convert(holder: ViewHolder?, s: String?, position: Int) {
        holder?.let {
            with(it) {
                val time = getView<TextView>(R.id.time)
                val select = getView<ImageView>(R.id.select)
                time?.text = s
                if (position == selectIndex) {
                    select.visibility = View.VISIBLE
                    time.setTextColor(selectedColor)
                } else {
                    // GONE rather than INVISIBLE, so the image takes no space in unselected rows.
                    select.visibility = View.GONE
                    time.setTextColor(normalColor)
                }
            }
        }
    }

    private val selectedColor by lazy {
        ResourceUtils.getColor(R.color.color_F7B500)
    }

    private val normalColor by lazy {
        ResourceUtils.getColor(R.color.color_666666)
    }
}
