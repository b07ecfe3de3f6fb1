/*
 * Shows one list that holds either star search hits, fan groups, or a "no fan group" prompt, using
 * a single adapter-wide itemType as every row's view type. updateData sets the items and that type
 * together, and onCreateViewHolder and onBindViewHolder both branch on the type to choose the
 * layout and binding. Row clicks go to listener as showStar, showFanGroup or showEmpty.
 */
package com.ixtetia.oolagongyi.star.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.FanGroup
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class StarSearchWrapperAdapter(val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * TYPE_UNKNOWN is not checked directly: any type other than the first two selects the "no fan
     * group" layout.
     */
    companion object {
        val TYPE_SEARCH = 0
        val TYPE_FANS_GROUP = 100
        val TYPE_UNKNOWN = -1
    }

    var keyword: String? = null

    val items = ArrayList<Any>()

    override fun getItemCount(): Int = items.size

    /**
     * Every position gets the same view type, so all items must match itemType or the casts in
     * onBindViewHolder throw.
     */
    override fun getItemViewType(position: Int): Int = itemType

    var itemType = 0

    var listener: StarSearchView? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both the cast and the holder type follow itemType, so after the type changes, a holder
        // from the old layout skips binding.
        if (itemType == TYPE_SEARCH) {
            val item = items[position] as StarDetailParent.AllStar
            if (holder is SearchHolder) {
                with(holder) {
                    nameView.text = item.name
                    itemView.setOnClickListener {
                        listener?.showStar(item)
                    }
                }
            }
        } else if (itemType == TYPE_FANS_GROUP) {
            val item = items[position] as FanGroup
            if (holder is FansHolder) {
                with(holder) {
                    itemView.setTag(item)
                    ImageLoader.loadBitmap(headImage, item.headImg, R.mipmap.default_head)
                    creatorView.text = item.creatorName
                    nameView.text = item.name
                    coinView.setOnClickListener {
                        listener?.showFanGroup(item)
                    }
                }
            }
        } else {
            // A "no fan group" row appears only if items is non-empty, since getItemCount is
            // items.size. Its title needs a non-null context and fills keyword into the format
            // string.
            if (holder is StarSearchWrapperAdapter.NoFansHolder) {
                with(holder) {
                    emptyView.setOnClickListener {
                        listener?.showEmpty()
                    }
                    titleView.text = String.format(context!!.getString(R.string.string_fan_no_replace), keyword)
                }
            }

        }
    }

    /**
     * viewType 0 inflates the search row, 100 the fan-group row, and any other value the "no fan
     * group" row.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_SEARCH) {
            SearchHolder(LayoutInflater.from(context).inflate(R.layout.item_star_search_new, group, false))
        } else if (viewType == TYPE_FANS_GROUP){
            FansHolder(LayoutInflater.from(context).inflate(R.layout.include_fans_group, group, false))
        } else {
            NoFansHolder(LayoutInflater.from(context).inflate(R.layout.include_fans_no_group, group, false))
        }


    /**
     * A null list clears the items, while a non-null list is appended to the existing ones.
     * Passing an empty list therefore leaves old items in place but still changes itemType.
     */
    fun updateData(list: List<Any>?, type: Int) {
        if (list == null) {
            items.clear()
        } else {
            items.addAll(list)
        }
        // The type is set before notifyDataSetChanged so the rebind uses the new layouts.
        itemType = type
        notifyDataSetChanged()
    }


    class FansHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        val headImage: CircleImageView = view.findViewById<CircleImageView>(R.id.star_icon)
        val creatorView: TextView = view.findViewById<TextView>(R.id.create_name)
        val nameView: TextView = view.findViewById<TextView>(R.id.star_name)
        val coinView: View = view.findViewById<View>(R.id.oola_coin_outer)
    }

    class NoFansHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        val emptyView = view.findViewById<View>(R.id.search_no_create_star_fans)
        val titleView: TextView = view.findViewById<TextView>(R.id.search_no_title)
    }


    class SearchHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        val nameView = view.findViewById<TextView>(R.id.tv_nickname)

    }
}
