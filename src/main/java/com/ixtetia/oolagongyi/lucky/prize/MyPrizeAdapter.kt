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

/**
 * Binds one WinningInfo to each item_my_prize row. A null holder or item leaves the row unchanged.
 */
class MyPrizeAdapter(context: Context?, datas: List<WinningInfo>?)
    : CommonAdapter<WinningInfo>(context, R.layout.item_my_prize, datas) {
    override fun a(holder: ViewHolder?, info: WinningInfo?, position: Int) {
        if (holder == null || info == null) {
            return
        }
        ImageLoader.loadImage(holder.a(R.id.ivLogo) as ImageView?, info.prizeImg, R.drawable.loading_failure_bg)
        holder.a(R.id.tvTitle, info.prizeName)
        holder.a(R.id.tvTime, "中奖时间：${info.createTime}")
        holder.a(R.id.tvApprovalStatus, info.givePrizeStatus)
        val btnOpen = holder.a(R.id.tvReceive) as TextView?
        btnOpen?.run {
            // The button text comes from showLookName, which the activity's click handler matches
            // on. When hidden it uses INVISIBLE, so the button keeps its space in the row.
            if (info.isShowLook) {
                btnOpen.visibility = View.VISIBLE
                btnOpen.text = info.showLookName
                holder.c(R.id.tvReceive)
            } else {
                btnOpen.visibility = View.INVISIBLE
            }
        }
    }
}
