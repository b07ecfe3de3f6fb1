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
    var listener: TopRecycleLayout.OnRecycleClickListener? = null
    private val textColor by lazy { ResourceUtils.getColor(R.color.color_F79900) }
    override fun a(holder: ViewHolder?, people: RecyclePeople?, position: Int) {
        if (holder != null && people != null) {
            // Null fields in the template print as "null".
            holder.a(R.id.tvMsg, "${people.recycleAddress} ${people.nickname} 已预约回收 ${people.recycleCategory}")
            holder.f(R.id.tvMsg, textColor)
        }
        // Fires for position k.size - 1 even when the row itself was skipped above.
        if (position == k.size - 1) listener?.onLastItemBound()
    }
}
