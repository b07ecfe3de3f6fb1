/*
 * Binds category names into top tabs. The tab at the selected position gets a selected text state
 * and a visible ring. One shared background resource is applied to every tab.
 */
package com.ixtetia.oolagongyi.gift.mall

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftCategory
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder
import java.util.ArrayList

class LoveMallTopTabAdapter(context: Context?, datas: ArrayList<GiftCategory>?) :
    CommonAdapter<GiftCategory>(context, R.layout.item_common_top_tab, datas) {
    private var selectedPosition = 0
    var backgroundRes = 0

    /**
     * The two flags alternate, so that repeated selectBackground calls, or repeated
     * resetBackground calls, refresh the list only once. Both flags start as true.
     */
    private var selectNotifyPending = true
    private var resetNotifyPending = true

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    fun selectBackground(backgroundRes: Int) {
        this.backgroundRes = backgroundRes
        // Trace: select notifies and arms reset; a second select only stores the resource; reset
        // then notifies and re-arms select. backgroundRes itself is updated on every call.
        if (selectNotifyPending) {
            notifyDataSetChanged()
            resetNotifyPending = true
            selectNotifyPending = false
        }
    }

    fun resetBackground() {
        this.backgroundRes = 0
        if (resetNotifyPending) {
            notifyDataSetChanged()
            resetNotifyPending = false
            selectNotifyPending = true
        }
    }

    override fun convert(holder: ViewHolder?, category: GiftCategory?, position: Int) {
        holder?.run {
            setText(R.id.tv_name, category?.name)
            val tvName = getView(R.id.tv_name) as TextView
            val vRing = getView<View>(R.id.v_ring)

            if (this@LoveMallTopTabAdapter.selectedPosition == position) {
                tvName.isSelected = true
                vRing.visibility = View.VISIBLE
            } else {
                tvName.isSelected = false
                vRing.visibility = View.GONE
            }

            // Resource 0, set by resetBackground, clears the background.
            convertView.setBackgroundResource(backgroundRes)
        }
    }

}
