/*
 * Feeds a RecyclerView with a list of topics followed by one trailing "more" cell. replaceTopics
 * fills the backing list and appends a blank placeholder, and getItemViewType treats the final
 * position as the more type. The view holder creation and binding methods choose a layout and a
 * click action from that type. Clicks go to the optional listener: topic cells report their
 * adapter position, and the more cell calls onMoreTopic.
 */
package com.ixtetia.oolagongyi.newInformation.action.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.newInformation.action.TopicListener

class TopicAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var context: Context = context
    /**
     * Filled through replaceTopics so the placeholder stays last; a list without it would show its
     * last real topic as the more cell.
     */
    var topics: ArrayList<Topic> = ArrayList()
    var listener:TopicListener? = null
    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_MORE = 1
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        var view:View
        val holder:RecyclerView.ViewHolder
        if (type == TYPE_ITEM){
            view = LayoutInflater.from(context).inflate(R.layout.item_topic, viewGroup, false)
            holder = TopicViewHolder(view)

        }else{
            view = LayoutInflater.from(context).inflate(R.layout.item_topic_more, viewGroup, false)
            // The more cell binds no data, so a bare anonymous holder is enough.
            holder = object : RecyclerView.ViewHolder(view){}
        }
        return holder
    }

    // The last entry is always the trailing "more" item.
    override fun getItemViewType(position: Int): Int {
        return if (topics.size > 0){
            if (position == topics.size - 1){
                TYPE_MORE
            }else{
                TYPE_ITEM
            }
        }else{
            // Only reached for an empty list, where getItemCount is zero anyway.
            TYPE_ITEM
        }
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_ITEM){
            val topic = topics[position]
            (holder as TopicViewHolder).run {
                ImageLoader.loadImage(backImage, topic.pic, 0)
                contentText.text = "#" + topic.topicName
                holder.itemView.setOnClickListener {
                    // The position is read when the click happens, so it matches the list at that
                    // time rather than at binding.
                    listener?.onTopicClick(holder.adapterPosition)
                }
            }
        }else{
            holder.itemView.setOnClickListener {
                listener?.onMoreTopic()
            }
        }

    }

    // Replaces the data and appends a placeholder entry for the "more" item.
    fun replaceTopics(tmp: List<Topic>) {
        topics.clear()
        topics.addAll(tmp)
        // For example, three topics give a size of four, and position three becomes the more cell.
        topics.add(Topic())
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return topics.size
    }
    class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var backImage: ImageView = itemView.findViewById(R.id.back)
        var contentText: TextView = itemView.findViewById(R.id.content)
    }


}
