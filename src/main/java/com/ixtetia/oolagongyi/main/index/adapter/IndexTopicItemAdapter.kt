/*
 * Binds one topic per row of the inner list used by IndexTopicAdapter: its picture (with
 * loading_failure_bg passed to the image loader), its name, and a count line built from joinNum,
 * so 12 shows as "12篇内容". Rows with a null holder or topic are skipped and keep what they showed
 * before.
 */
package com.ixtetia.oolagongyi.main.index.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class IndexTopicItemAdapter(context: Context?, datas: List<Topic>?) :
        CommonAdapter<Topic>(context, R.layout.item_index_topic_child, datas) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: ViewHolder?, topic: Topic?, position: Int) {
        if (holder == null || topic == null) return
        ImageLoader.loadImage(holder.getView(R.id.ivTopic) as ImageView, topic.pic, R.drawable.loading_failure_bg)
        holder.setText(R.id.tvTopicName, topic.topicName.toString())
        holder.setText(R.id.tvTopicCount, "${topic.joinNum}篇内容")
    }
}
