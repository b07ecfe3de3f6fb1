/*
 * Maps a list of OolaRecord entries to rows in a multi-type adapter; the list may contain nulls. A
 * non-null record gets a record row, and a null entry gets a no-data tip row. The adapter picks
 * the layout through each delegate's isForViewType. The two tests are exact opposites, so every
 * position matches exactly one delegate.
 */
package com.ixtetia.oolagongyi.mine.OolaCoinList.adapter

import android.content.Context
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.OolaRecord
import com.zad.adapter.base.ItemViewDelegate
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

class BeanRecordAdapter(context: Context?, datas: List<OolaRecord?>?) : MultiItemTypeAdapter<OolaRecord>(context, datas) {

    init {
        addItemViewDelegate(RecordItemDelegate())
        addItemViewDelegate(EmptyItemDelegate())
    }

    private inner class RecordItemDelegate : ItemViewDelegate<OolaRecord> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_bean_record
        }

        override fun isForViewType(record: OolaRecord?, position: Int): Boolean {
            return record != null
        }

        override fun convert(holder: ViewHolder?, record: OolaRecord?, position: Int) {
            if (holder == null || record == null) return
            holder.setText(R.id.tvfType, record.name)
            holder.setText(R.id.tvTime, record.createAt)
            // The shown amount is value plus goldCoinValue. A zero or positive total gets an
            // explicit plus sign, so 3 + 2 shows +5噢啦豆. A negative total keeps its own minus sign,
            // so -4 + 1 shows -3噢啦豆.
            val change = record.value + record.goldCoinValue
            if (change >= 0) {
                holder.setText(R.id.tvValue, "+${change}噢啦豆")
            } else {
                holder.setText(R.id.tvValue, "${change}噢啦豆")
            }
        }
    }

    private inner class EmptyItemDelegate : ItemViewDelegate<OolaRecord> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.layout_no_data_simple
        }

        override fun isForViewType(record: OolaRecord?, position: Int): Boolean {
            return record == null
        }

        override fun convert(holder: ViewHolder?, record: OolaRecord?, position: Int) {
            holder?.setText(R.id.tvNoDataTip, "暂无任何噢啦豆记录哦~")
        }
    }

}
