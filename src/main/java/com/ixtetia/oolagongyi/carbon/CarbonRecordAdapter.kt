/*
 * Shows carbon records in a list, giving each non-null entry a record row and each null entry an
 * empty-state view. The two delegates split items by nullness in isForViewType, so exactly one of
 * them matches any item. The empty view's button is registered as a child-click target, so the
 * hosting screen's listener receives its taps.
 */
package com.ixtetia.oolagongyi.carbon

import android.content.Context
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Carbon
import com.zad.adapter.base.ItemViewDelegate
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

class CarbonRecordAdapter(context: Context?, datas: List<Carbon?>?) :
    MultiItemTypeAdapter<Carbon?>(context, datas) {

    init {
        addItemViewDelegate(RecordItemDelegate())
        addItemViewDelegate(EmptyStateDelegate())
    }

    private inner class RecordItemDelegate : ItemViewDelegate<Carbon?> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_carbon_record
        }

        override fun isForViewType(item: Carbon?, position: Int): Boolean {
            return item != null
        }

        override fun convert(holder: ViewHolder?, t: Carbon?, position: Int) {
            if (holder != null && t != null) {
                holder.setText(R.id.tvType, t.title)
                holder.setText(R.id.tvDate, t.createTime)
                // The plus sign is always prepended, so a carbonCredit of 5 renders as "+5"
                // followed by the unit text.
                holder.setText(R.id.tvValue, "+" + t.carbonCredit + "碳积分")
            }
        }
    }

    // Renders the null placeholder item that stands for an empty list
    private inner class EmptyStateDelegate : ItemViewDelegate<Carbon?> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.layout_no_data_medium
        }

        override fun isForViewType(item: Carbon?, position: Int): Boolean {
            return item == null
        }

        override fun convert(holder: ViewHolder?, t: Carbon?, position: Int) {
            holder?.setText(R.id.tvNoDataTip, "你还没有获得碳积分哦\n快去参与环保回收吧")
            holder?.setText(R.id.tvButton, "预约回收")
            // This registration routes taps to the adapter's OnItemChildClickListener, and the
            // activity's listener matches them by the tvButton id.
            holder?.addOnClickListener(R.id.tvButton)
        }
    }
}
