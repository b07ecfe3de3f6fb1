/*
 * Binds each WinningInfo to an item_my_prize row: a logo image with a fallback drawable, the name,
 * the win time, the award status text and an action button. The item itself decides the button's
 * visibility and label, and only visible buttons are registered for child clicks, which
 * MyPrizeListActivity handles by label.
 */
package com.ixtetia.oolagongyi.lucky.prize

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.WinningInfo
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class MyPrizeAdapter(context: Context?, datas: List<WinningInfo>?)
    : CommonAdapter<WinningInfo>(context, R.layout.item_my_prize, datas) {
    override fun convert(holder: ViewHolder?, info: WinningInfo?, position: Int) {
        // A null holder or item leaves the row unbound, so it keeps whatever a recycled view last
        // showed.
        if (holder == null || info == null) {
            return
        }
        ImageLoader.loadImage(holder.getView(R.id.ivLogo) as ImageView?, info.prizeImg, R.drawable.loading_failure_bg)
        holder.setText(R.id.tvTitle, info.prizeName)
        holder.setText(R.id.tvTime, "中奖时间：${info.createTime}")
        holder.setText(R.id.tvApprovalStatus, info.getGivePrizeStatus())
        val btnOpen = holder.getView(R.id.tvReceive) as TextView?
        btnOpen?.run {
            if (info.isShowLook()) {
                btnOpen.visibility = View.VISIBLE
                btnOpen.text = info.getShowLookName()
                holder.addOnClickListener(R.id.tvReceive)
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the row layout stays the
                // same.
                btnOpen.visibility = View.INVISIBLE
            }
        }
    }
}
