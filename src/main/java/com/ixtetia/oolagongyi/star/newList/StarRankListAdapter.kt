/*
 * Shows a list of Rank entries as a RecyclerView leaderboard. Entries flagged isLast get a
 * separate placeholder row with no bound content. Every other row shows a place, avatar, name and
 * star count. Places come from the adapter position. The first three positions take medal, crown
 * and border colour from three parallel arrays, and later rows show a number or a dash. Taps on
 * the row or its click view go to an optional RankSelectListener.
 */
package com.ixtetia.oolagongyi.star.newList

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Rank
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.ui.ThrottledClickListener
import de.hdodenhof.circleimageview.CircleImageView

@SuppressLint("SetTextI18n")
class StarRankListAdapter(val date: List<Rank>, val context: Context)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_ITEM = 0
        /**
         * This value only has to differ from VIEW_TYPE_ITEM, because onCreateViewHolder treats
         * every other type as the last row.
         */
        const val VIEW_TYPE_LAST = -1
    }

    val inflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    /**
     * no, crown and reds are indexed by position 0 to 2, so each must keep at least three entries
     * in the same order.
     */
    val no = arrayOf(
        R.mipmap.icon_no1,
        R.mipmap.icon_no2,
        R.mipmap.icon_no3
    )
    val crown = arrayOf(
        R.mipmap.crown_one,
        R.mipmap.crown_two,
        R.mipmap.crown_three
    )
    val reds = arrayOf(
        R.color.color_FFC736,
        R.color.color_CECED6,
        R.color.color_EECC7A
    )
    /**
     * One dp is converted to pixels once, at construction, and used as the border width for the
     * top three avatars.
     */
    val borderWidth = ResourceUtils.dp2px(1f)


    private var listener: RankSelectListener? = null

    fun getListener(): RankSelectListener? {
        return listener
    }

    override fun getItemCount(): Int {
        return date.size
    }

    override fun getItemViewType(position: Int): Int {
        if (date[position].isLast) return VIEW_TYPE_LAST
        return VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(@NonNull holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Placeholder rows use LastViewHolder and are skipped, so nothing is bound to them.
        if (holder is ViewHolder) {
            val rank = date[position]
            // The position counts every row, placeholders included, so a placeholder among the
            // first three rows moves the medals down.
            if (position < 3) {
                holder.indexView.text = ""
                holder.indexView.setBackgroundResource(no[position])
                holder.crownView.visibility = View.VISIBLE
                holder.crownView.setBackgroundResource(crown[position])
                // The else branch resets the crown, medal and border because holders are recycled.
                // Without that, a holder moved from place 1 to place 5 would keep its crown.
                holder.iconView.setBorderWidth(borderWidth)
                holder.iconView.setBorderColor(context.resources.getColor(reds[position]))
            } else {
                // only the first thirty places show their number
                if (position <= 29) {
                    // For example, position 3 shows 4 and position 29 shows 30; from position 30
                    // onward a dash is shown.
                    holder.indexView.text = "${position + 1}"
                } else {
                    holder.indexView.text = "-"
                }
                holder.indexView.setBackgroundResource(0)
                holder.crownView.visibility = View.GONE
                holder.iconView.setBorderWidth(0)
            }
            // A missing star passes an empty URL, with the default head image as the fallback.
            ImageLoader.loadBitmap(holder.iconView, rank.allStar?.headImg ?: "", R.mipmap.mine_head_big)
            holder.rankView.text = "${rank.starNum}"
            holder.titleView.text = rank.allStar?.name
            // New listeners are made on each bind so the captured rank and position match the
            // current row. The listener field is read at click time, so a setListener call after
            // binding still takes effect.
            holder.clickView.setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(v: View?) {
                    super.onThrottledClick(v)
                    listener?.onRankSelected(rank, position)
                }
            })
            holder.itemView.setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(v: View?) {
                    super.onThrottledClick(v)
                    listener?.onRankSelected(rank, position)
                }
            })
        }
    }

    fun setListener(listener: RankSelectListener?) {
        this.listener = listener
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than VIEW_TYPE_ITEM gets the placeholder layout.
        return if (viewType == VIEW_TYPE_ITEM) {
            val view = inflater.inflate(
                R.layout.item_star_range,
                parent,
                false
            )
            ViewHolder(view)
        } else {
            val view = inflater.inflate(
                R.layout.item_star_range_none,
                parent,
                false
            )
            LastViewHolder(view)
        }
    }

    /**
     * Looks up the child views once per inflated row so onBindViewHolder can reuse them.
     */
    class ViewHolder(@NonNull itemView: View) : RecyclerView.ViewHolder(itemView) {
        var indexView: TextView = itemView.findViewById(R.id.index)
        var iconView: CircleImageView = itemView.findViewById(R.id.icon)
        var titleView: TextView = itemView.findViewById(R.id.title)
        var rankView: TextView = itemView.findViewById(R.id.rank)
        var clickView: TextView = itemView.findViewById(R.id.click)
        var crownView: ImageView = itemView.findViewById(R.id.crown)

    }

    class LastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
