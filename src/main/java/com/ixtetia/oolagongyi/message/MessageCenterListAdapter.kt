/*
 * Binds each message-category row: the icon, the name, and an unread badge that appears only when
 * the count is positive.
 */
package com.ixtetia.oolagongyi.message

import android.content.Context
import android.widget.ImageView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.CategoryList
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class MessageCenterListAdapter(context: Context?, datas: List<CategoryList>?) : CommonAdapter<CategoryList>(context, R.layout.item_message_center, datas) {
    override fun convert(holder: ViewHolder?, bean: CategoryList?, position: Int) {
        // With a null holder or bean, the recycled row keeps whatever it showed before.
        if (holder == null || bean == null) return
        ImageLoader.loadImageResized(holder.getView(R.id.iv_logo) as ImageView, bean.icon, 0)
        holder.setText(R.id.tv_title, bean.name)
        if (bean.unReadNum > 0) {
            holder.setText(R.id.tv_count, bean.unReadNum.toString())
                                                              .setVisible(R.id.tv_count, true)
        } else {
            // The badge is hidden explicitly because rows are recycled. A row that earlier showed
            // a count would otherwise keep it, so a count of 0 or below means no badge.
            holder.setVisible(R.id.tv_count, false)
        }
    }
}
