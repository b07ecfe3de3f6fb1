/*
 * Shows a list of GiftDetail items as RecyclerView rows. onCreateViewHolder inflates
 * item_all_gift_adapter with an inflater made on first use from the constructor's context. Each
 * ViewHolder looks up its five views once, and onBindViewHolder fills them from the item at the
 * given position, deriving a bean figure from the price.
 */
package com.ixtetia.oolagongyi.gift.exchange.order

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDetail
import com.ixtetia.oolagongyi.comm.utils.ImageLoader

class AllAdapter(date: List<GiftDetail>, context: Context) : RecyclerView.Adapter<AllAdapter.ViewHolder>() {

    /**
     * Holds the list passed in, not a copy, so getItemCount and onBindViewHolder both read that
     * same list.
     */
    val details: List<GiftDetail> = date
    private val inflater by lazy { LayoutInflater.from(context) }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(details[position]) {
            ImageLoader.loadImage(holder.cover, giftPic, 0)
            holder.detail.text = giftName
            holder.price.text = "¥${priceMoney ?: 0.0}"
            // A null price counts as 0. The bean figure is the price times 10, truncated by toInt,
            // so 12.5 gives 125 and 1.99 gives 19 (19.9 rounded down).
            val bean = (priceMoney ?: 0.0) * 10
            holder.bean.text = "(${bean.toInt()}噢啦豆)"
            holder.count.text = "X$number"
        }
    }

    override fun getItemCount() = details.size

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_all_gift_adapter, group, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.item_cover)
        val detail: TextView = view.findViewById(R.id.item_detail)
        val price: TextView = view.findViewById(R.id.item_price)
        val bean: TextView = view.findViewById(R.id.item_bean)
        val count: TextView = view.findViewById(R.id.item_count)
    }
}
