package com.ixtetia.oolagongyi.mine.OolaCoinList.adapter

import android.content.Context
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.OolaRecord
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

class BeanRecordAdapter(context: Context?, datas: List<OolaRecord>?) : MultiItemTypeAdapter<OolaRecord>(context, datas) {

    /**
     * The two delegates split on nullness: a non-null record uses the record layout and a null
     * entry uses the empty tip, so exactly one matches each item.
     */
    init {
        a(RecordItemDelegate())
        a(EmptyItemDelegate())
    }

    private inner class RecordItemDelegate : com.zad.adapter.base.b<OolaRecord> {

        override fun a(): Int {
            return R.layout.item_bean_record
        }

        override fun a(record: OolaRecord?, position: Int): Boolean {
            return record != null
        }

        override fun a(holder: ViewHolder?, record: OolaRecord?, position: Int) {
            if (holder == null || record == null) return
            holder.a(R.id.tvfType, record.name)
            holder.a(R.id.tvTime, record.createAt)
            // The net change is value plus goldCoinValue; for example 5 and -8 give "-3噢啦豆", and 0
            // shows as "+0噢啦豆".
            val change = record.value + record.goldCoinValue
            if (change >= 0) {
                holder.a(R.id.tvValue, "+$change噢啦豆")
            } else {
                // A negative number already carries its minus sign, so no prefix is added.
                holder.a(R.id.tvValue, "$change噢啦豆")
            }
        }
    }

    private inner class EmptyItemDelegate : com.zad.adapter.base.b<OolaRecord> {

        override fun a(): Int {
            return R.layout.layout_no_data_simple
        }

        override fun a(record: OolaRecord?, position: Int): Boolean {
            return record == null
        }

        override fun a(holder: ViewHolder?, record: OolaRecord?, position: Int) {
            holder?.a(R.id.tvNoDataTip, "暂无任何噢啦豆记录哦~")
        }
    }

}
