/*
 * Shows a growing list of OolaRecord rows in a RecyclerView, with an optional last row marking
 * that everything has loaded. Callers use replaceData for a fresh first page and appendData for
 * later pages. When loadedAll is true, a placeholder record with isIsloadedAll set goes at the
 * end. getItemViewType turns that flag into the end view type, and onCreateViewHolder inflates
 * that type as the no-more row. onBindViewHolder fills only content rows, so end rows stay as
 * inflated.
 */
package com.ixtetia.oolagongyi.mine.OolaCoinList.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.OolaRecord

class OolaCoinListAdapter(var context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var inflater: LayoutInflater
    /**
     * Backs every position, including the end marker once appendData has added it after a page's
     * records.
     */
    private var records: ArrayList<OolaRecord> = arrayListOf()
    private val contentViewType = 1
    private var endViewType = 0
    private var isLoading = false

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        if (viewType == contentViewType) {
            val itemView = inflater.inflate(R.layout.item_oola_record, parent, false)
            viewHolder = ContentViewHolder(itemView)

        } else {
            val itemView = inflater.inflate(R.layout.item_no_more, parent, false)
            viewHolder = EndViewHolder(itemView)

        }
        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        val record = records[position]
        return if (record.isIsloadedAll) endViewType else contentViewType
    }

    override fun getItemCount(): Int {
        return records.size
    }



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentViewHolder) {
            val record = records[position]

            holder.titleTv.text = record.name
            holder.timeTv.text = record.createAt
            // Non-negative totals use the darker colour and a plus sign. Negative totals use the
            // secondary subtitle colour, so -2 shows "-2 噢啦豆".
            val change = record.value + record.goldCoinValue
            if (change >= 0) {
                holder.numTv.setTextColor(ContextCompat.getColor(context, R.color.color_080808))
                holder.numTv.text = "+$change 噢啦豆"
            } else {
                holder.numTv.setTextColor(ContextCompat.getColor(context, R.color.colorTextSecondSubTitle))
                holder.numTv.text = "$change 噢啦豆"
            }
        }
    }

    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleTv: TextView = itemView.findViewById(R.id.or_tv_title)
        var timeTv: TextView = itemView.findViewById(R.id.or_tv_time)
        var numTv: TextView = itemView.findViewById(R.id.or_tv_num)
    }

    inner class EndViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * A null list makes the non-null assertion throw. The catch prints the exception, so nothing
     * is added and no change is notified.
     */
    fun appendData(list: List<OolaRecord>?, loadedAll: Boolean) {
        try {
            records.addAll(list!!)
            if (loadedAll) {
                val loadRecord = OolaRecord()
                loadRecord.isIsloadedAll = true
                records.add(loadRecord)
            }
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun replaceData(list: List<OolaRecord>?, loadedAll: Boolean) {
        // The old rows are cleared and notified before appending. The list therefore empties even
        // if appendData then gets a null list.
        records.clear()
        notifyDataSetChanged()
        this.appendData(list, loadedAll)
    }
}
