/*
 * Renders the order's timeline entries. Each row has content text with every match of the entry's
 * label colored orange, an optional right button, an optional service-time hint, and a dashed
 * connector that appears under every entry except the last.
 */
package com.ixtetia.oolagongyi.order.detail.adapter

import android.content.Context
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoHeLogBean
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

/**
 * 墨合订单流程时间线
 */
class MoHeOrderLogAdapter(context: Context?, datas: MutableList<MoHeLogBean>?) :
    CommonAdapter<MoHeLogBean>(
        context, R.layout.item_detail_mo_he_logs, datas
    ) {
    private val orangeColor: Int by lazy {
        ResourceUtils.getColor(R.color.color_F56535)
    }

    override fun convert(holder: ViewHolder?, bean: MoHeLogBean?, position: Int) {
        if (holder == null) {
            return
        }
        val tvContent = holder.getView<TextView>(R.id.tvContent)
        // With a null bean the content, button and hint keep the recycled row's state; only the
        // dash line below is still updated.
        bean?.let {
            holder.setText(R.id.tvContent, it.content)

            //右侧按钮动态添加
            val btnTxt = it.btnTxt
            if (btnTxt.isNullOrEmpty()) {
                holder.setVisible(R.id.tvRightBtn, false)
            } else {
                holder.setText(R.id.tvRightBtn, btnTxt)
                holder.setVisible(R.id.tvRightBtn, true)
                // The button is registered for the holder's child-click handling only when it has
                // text to show.
                holder.addOnClickListener(R.id.tvRightBtn)
            }

            //加橙色高亮显示
            if (!it.label.isNullOrEmpty()) {
                // Coloring runs after setText so the spans land on the current content rather than
                // the recycled text.
                TextSpanUtils.colorAllKeywords(tvContent, orangeColor, it.label)
            }
            //服务时间
            holder.setVisible(R.id.tvServiceTips, it.isShowServiceTip)
        }
        //是否显示底部虚线竖线
        holder.setVisible(R.id.viewDashLine, position != (datas.size - 1))
    }
}
