/*
 * Feeds a scrolling list of recycling order broadcasts and turns each order into one line of text.
 * The holder looks up its text view once at creation. onBindViewHolder fills that view from the
 * order at the given position and applies textColor when one is set.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.electric.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.BroadcastOrder

class RecycleScrollMsgAdapter(private var context: Context?, private var datas: MutableList<out BroadcastOrder>?) :
        RecyclerView.Adapter<RecycleScrollMsgAdapter.ItemViewHolder>() {

    /**
     * Null keeps the color from the item layout; a set value is applied on each bind.
     */
    var textColor: Int? = null

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        datas?.get(position)?.let {
            holder.textView.let { tv ->
                tv.text = "${it.recycleAddress ?: "广州市"} ${it.nickname} 成功回收${it.recycleCategory} 获得${it.expectCashPrice}元"
                textColor?.let {
                    tv.setTextColor(it)
                }
            }
        }
    }

    /**
     * 返回条目总数
     */
    override fun getItemCount(): Int {
        if (datas == null) {
            return 0
        }
        return datas!!.size
    }

    /**
     * 创建View,被LayoutManager所用
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_recycle_scroll_msg, parent, false)
        return ItemViewHolder(view)
    }

    //实例化展示的view
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById<View>(R.id.tvMsg) as TextView
    }
}
