/*
 * Fills a RecyclerView with topic thumbnails, one layout for every item, and reports taps to a
 * TopicEventListener set after construction. Each bind loads the item's thumbnail and attaches a
 * click handler that passes the row's position and topic to onTopicSelected.
 */
package com.ixtetia.oolagongyi.main.newWelfare.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopTopic
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.main.newWelfare.listener.TopicEventListener
import com.ixtetia.oolagongyi.ui.ThrottledClickListener

class TopicAdapter(val items: List<TopTopic>, val context: Context) :
    RecyclerView.Adapter<TopicAdapter.ViewHolder>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Optional; a click while it is null is ignored.
     */
    var listener: TopicEventListener? = null


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val any = items[position]
        ImageLoader.loadImage(holder.cover, any.thumbnailUrl, R.mipmap.loading_failure_517_270)
        holder.itemView.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                super.onThrottledClick(view)
                // Reads items[position] at click time rather than the item seen at bind, so it
                // reflects the list as it is then.
                listener?.onTopicSelected(position, items[position])
            }
        })
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_welfare_topic, null, false)
        return ViewHolder(view)
    }


    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val cover: ImageView = item.findViewById(R.id.one)
    }
}
