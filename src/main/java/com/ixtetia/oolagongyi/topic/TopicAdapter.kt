/*
 * Binds each Topic to an item_topic_list cell: the cover image, the name with a leading "#" and
 * the number of posts. Clicks are passed to the IndexCallback as an adapter position, which
 * LoveTopicListFragment uses to index into its own topics list.
 */
package com.ixtetia.oolagongyi.topic

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

/**
 * @desc: 话题列表的适配器
 */
class TopicAdapter(context: Context, datas: ArrayList<Topic>, val listener: IndexCallback) : CommonAdapter<Topic>(context, R.layout.item_topic_list, datas) {
    override fun convert(holder: ViewHolder, item: Topic, position: Int) {
        ImageLoader.loadImage(holder.getView<View>(R.id.back) as ImageView, item.pic, 0)
        holder.setText(R.id.content, "#" + item.topicName)
        holder.setText(R.id.number, "${item.joinNum} 篇内容")
        // The listener is set again on every bind; each one only forwards the clicked position.
        this.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                listener.onIndexSelected(position)
            }
        })
    }
}
