/*
 * Renders a row of equal-width tabs with one selected at a time. convert sizes each item, shows
 * its title, and drives the indicator's visibility and the text's selected state from the tab's
 * flag. setSelectedItem moves the flag from the old tab to the new one and redraws every row.
 */
package com.ixtetia.oolagongyi.gift.mall.detail

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class GoodsTopTabAdapter(context: Context?, datas: ArrayList<GoodsTopTab>) :
    CommonAdapter<GoodsTopTab>(context, R.layout.item_goods_float_top, datas) {
    private var selectedItem: GoodsTopTab? = null
    private var itemWidth = 0
    override fun convert(holder: ViewHolder?, item: GoodsTopTab, i: Int) {
        // The first tab counts as selectedItem when nothing was set, and its isSelected flag is
        // set to match.
        if (selectedItem == null && i == 0) {
            item.isSelected = true
            selectedItem = item
        }
        val layoutParams = holder?.convertView?.layoutParams as RecyclerView.LayoutParams
        // The width is fixed once in init, so a screen width of 1080 and 4 tabs gives 270 each; it
        // stays 0 with no tabs and is not recomputed if the list changes.
        layoutParams.width = itemWidth
        holder.convertView.visibility = View.VISIBLE
        holder.setText(R.id.tv_item, item.title)
        holder.setVisible(R.id.v_item, item.isSelected)
        holder.getView<TextView>(R.id.tv_item).isSelected = item.isSelected
    }

    fun setSelectedItem(tab: GoodsTopTab?) {
        // Data-class equality is used, so a different tab with the same title and flag as the
        // current one is ignored.
        if (tab != null && tab != selectedItem) {
            tab.isSelected = true
            if (selectedItem != null) {
                selectedItem!!.isSelected = false
            }
            selectedItem = tab
            notifyDataSetChanged()
        }
    }

    init {
        if (datas.size > 0) {
            itemWidth = ScreenUtils.getScreenWidth() / datas.size
        }
    }
}
