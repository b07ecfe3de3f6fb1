/*
 * Renders a row of string tabs and marks one selected position by showing its v_item indicator and
 * putting its tv_item text in the selected state. The selection is held here, starts at position 0
 * and is read back in convert every time a row binds.
 */
package com.ixtetia.oolagongyi.org.view

import android.content.Context
import android.widget.TextView

import com.ixtetia.oolagongyi.R
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class FloatTopTabAdapter(context: Context, data: MutableList<String>) : CommonAdapter<String>(context, R.layout.item_org_float_top, data) {

    private var selectedPosition = 0

    /**
     * Only stores the position; rows already on screen keep their look until the adapter is
     * refreshed.
     */
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    override fun convert(holder: ViewHolder?, item: String?, position: Int) {
        holder?.apply {
            setText(R.id.tv_item, item)
            if (position == selectedPosition) {
                setVisible(R.id.v_item, true)
                (getView<TextView>(R.id.tv_item)).isSelected = true
            } else {
                setVisible(R.id.v_item, false)
                (getView<TextView>(R.id.tv_item)).isSelected = false
            }
        }
    }

    /**
     * Null or the already-selected position is ignored, so the whole list is only rebound when the
     * selection really changes.
     */
    fun selectPosition(position: Int?) {
        if (position != null) {
            if (position == selectedPosition) {
                return
            }
            selectedPosition = position
            notifyDataSetChanged()
        }
    }
}
