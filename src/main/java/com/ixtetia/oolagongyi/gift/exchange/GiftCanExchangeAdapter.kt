/*
 * Shows a list of SwapGift items, each with a picture, a name and a price, and lets the user
 * toggle a selection by tapping a row. A tap flips the gift's isSelect flag and updates
 * selectedGifts, which is kept sorted by id. It then builds a comma-joined id string and a total,
 * passes them to the listener, and rebinds every row with a payload so that only the selection
 * icons redraw.
 */
package com.ixtetia.oolagongyi.gift.exchange

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.SwapGift
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.gift.ExchangeListener

class GiftCanExchangeAdapter(val date: List<SwapGift>, context: Context) : RecyclerView.Adapter<GiftCanExchangeAdapter.ViewHolder>() {

    private val infalter by lazy { LayoutInflater.from(context) }

    var listener: ExchangeListener? = null
    private val selectedGifts by lazy {
        ArrayList<SwapGift>()
    }

    override fun getItemCount(): Int {
        return date.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(infalter.inflate(R.layout.item_produce_exchange, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // A non-empty payload means only the selection state changed, so the icon is the only view
        // updated. An empty payload falls through to the full bind.
        if (payloads.count() > 0) {
            val gift = date[position]
            holder.selectImage.setImageResource(
                    if (gift.isSelect) R.mipmap.icon_coupon_select_red_40
                    else R.drawable.shape_corner_bg_ffffff_stroke_a9a9a9_360dp
            )
        } else onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val gift = date[position]
        ImageLoader.loadImage(viewHolder.contentImage, gift.giftPic, 0)
        viewHolder.product_name.text = gift.giftName
        // payType 1 shows the credit cost. Any other value shows the money cost.
        viewHolder.cost.text = if (gift.payType == 1) "${gift.needCredit}噢啦豆" else "￥${gift.needMoney}"
        viewHolder.selectImage.setImageResource(
                if (gift.isSelect) R.mipmap.icon_coupon_select_red_40
                else R.drawable.shape_corner_bg_ffffff_stroke_a9a9a9_360dp)

        viewHolder.itemView.setOnClickListener {
            gift.isSelect = !gift.isSelect
            updateSelection(gift)
            val selection = selector()
            listener?.onSelect(selection.id, selection.totalMoney, selectedGifts.size)
            // a payload makes the rebind refresh only the selection icons
            notifyItemRangeChanged(0, itemCount, "aaaaaaa")
        }
    }

    /**
     * Sorting by id makes the id string independent of tap order: tapping 7 and then 3 still
     * yields "3,7".
     */
    private fun updateSelection(gift: SwapGift) {
        if (gift.isSelect) {
            selectedGifts.add(gift);
        } else {
            selectedGifts.remove(gift);
        }

        if (selectedGifts.size > 1) {
            selectedGifts.sortBy {
                it.id
            }
        }
    }

    /**
     * Every gift whose payType is not 2 counts as needCredit / 10. For example, id 3 with payType
     * 2 and needMoney 5.0, plus id 7 with needCredit 20, gives "3,7" and 7.0.
     */
    private fun selector(): SelectTypeBean {
        var id = "";
        var totalMoney = 0.0
        selectedGifts.forEach {
            id += "${it.id},"
            totalMoney += if (it.payType == 2) it.needMoney else (it.needCredit / 10.0)
        }
        // An empty selection returns an empty id and 0.0.
        if (id.isNotEmpty()) {
            id = id.trimEnd(',')
        }
        return SelectTypeBean(id, totalMoney)
    }

    data class SelectTypeBean(val id: String, val totalMoney: Double)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val contentImage: ImageView = view.findViewById(R.id.content)
        val product_name: TextView = view.findViewById(R.id.product_name)
        val cost: TextView = view.findViewById(R.id.cost)
        val selectImage: ImageView = view.findViewById(R.id.iv_select)
    }
}
