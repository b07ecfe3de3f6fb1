/*
 * Binds icon-and-title entries into a RecyclerView and reports taps by position to a
 * MineUxCallback through onTabChanged. The third row can also show a count badge driven by the
 * count field.
 */
package com.ixtetia.oolagongyi.main.newMine.ux

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoreFunctionBean

class MoreAdapter(val beans: ArrayList<MoreFunctionBean>, val context: Context) : RecyclerView.Adapter<MoreAdapter.MoreHolder>() {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    var listener: MineUxCallback? = null
    /**
     * Badge number for the row at position 2; a new value appears only after that row is bound
     * again.
     */
    var count = 0

    override fun getItemCount() = beans.size

    override fun onBindViewHolder(holder: MoreHolder, position: Int) {
        val bean = beans[position]
        holder.icon.setImageResource(bean.icon)
        holder.title.text = bean.title
        // The position is stored in the tag on every bind, so a recycled holder's click reports
        // its current row when onClick reads the tag back.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onTabChanged(v?.tag as Int)
            }
        })

        // E.g. count 3 on position 2 shows "3张". Every other row, or a count of 0 or below, hides
        // the badge with INVISIBLE, which keeps its layout space.
        if (position == 2 && count > 0) {
            holder.tvNum.visibility = View.VISIBLE
            holder.tvNum.text = count.toString() + "张"
        } else {
            holder.tvNum.visibility = View.INVISIBLE
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreHolder {
        val view = inflater.inflate(R.layout.item_more, parent, false)
        return MoreHolder(view)
    }

    class MoreHolder(item: View) : RecyclerView.ViewHolder(item) {
        val icon = item.findViewById<ImageView>(R.id.icon)
        val title = item.findViewById<TextView>(R.id.title)
        val tvNum = item.findViewById<TextView>(R.id.tvNum)
    }

}
