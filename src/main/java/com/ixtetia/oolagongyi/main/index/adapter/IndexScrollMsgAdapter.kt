/*
 * Binds each RecyclePeople into one line of text giving the address, nickname and recycled
 * category, drawn in a single fixed color. When the last position is bound, it notifies the
 * listener, so the owner learns that the final entry has been reached.
 */
package com.ixtetia.oolagongyi.main.index.adapter

import android.content.Context
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.RecyclePeople
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.main.index.view.TopRecycleLayout
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class IndexScrollMsgAdapter(context: Context?,
                            datas: List<RecyclePeople>?) :
        CommonAdapter<RecyclePeople>(context, R.layout.item_recycle_scroll_msg, datas) {
    /**
     * Set by the owner; while it is null, binding the last row triggers nothing.
     */
    var listener: TopRecycleLayout.OnRecycleClickListener? = null
    private val textColor by lazy { ResourceUtils.getColor(R.color.color_F79900) }
    override fun convert(holder: ViewHolder?, people: RecyclePeople?, position: Int) {
        if (holder != null && people != null) {
            holder.setText(R.id.tvMsg, "${people.recycleAddress} ${people.nickname} 已预约回收 ${people.recycleCategory}")
            holder.setTextColor(R.id.tvMsg, textColor)
        }
        // Fires for position mDatas.size - 1 even when the row itself was skipped above.
        if (position == mDatas.size - 1) listener?.onScrollMsgClick()
    }
}
