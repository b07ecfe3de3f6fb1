/*
 * Renders each MoHeCheckResultDes as one line of text in item_textview_common. MoHeSendBackAdapter
 * builds these lists for the inspection results nested in its rows.
 */
package com.ixtetia.oolagongyi.cartridge.adapter

import android.content.Context
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoHeCheckResultDes
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class MoHeCheckResultAdapter(context: Context?, datas: List<MoHeCheckResultDes>?) : CommonAdapter<MoHeCheckResultDes>(context, R.layout.item_textview_common, datas) {
    override fun convert(holder: ViewHolder?, des: MoHeCheckResultDes?, i: Int) {
        holder?.run {
            val textView = getView(R.id.textView) as TextView?
            textView?.run {
                if (des != null) {
                    text = des.result
                    // When txtColor is null, the TextView keeps whatever color it already has.
                    if (des.txtColor != null) {
                        setTextColor(des.txtColor)
                    }
                }
            }

        }
    }
}
