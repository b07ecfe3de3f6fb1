/*
 * Binds each Topic into an item_topic_news row: a logo loaded with a fallback drawable, the topic
 * name, and the join count followed by a fixed suffix.
 */
package com.ixtetia.oolagongyi.topic.news.adapter

import android.content.Context
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class TopicNewsAdapter(context: Context?, datas: MutableList<Topic>?) :
        CommonAdapter<Topic>(context, R.layout.item_topic_news, datas) {

    private val topMargin by lazy { ResourceUtils.getDimenPixelSize(R.dimen.dp_18) }

    override fun convert(holder: ViewHolder?, t: Topic?, position: Int) {
        // The top margin is written before the null-topic check, so a row without data still gets
        // it. Only position 1 gets the dp_18 margin, and every other position is reset to 0
        // because recycled views keep whatever margin they last had.
        if (holder == null) return
        ((holder.getConvertView().layoutParams) as RecyclerView.LayoutParams).topMargin =
                if (position == 1) topMargin else 0
        if (t == null) return
        ImageLoader.loadImage(holder.getView<ImageView>(R.id.iv_logo), t.pic, R.drawable.loading_failure_bg)
        holder.setText(R.id.tv_title, t.topicName.toString())
        holder.setText(R.id.tv_desc, "${t.joinNum}篇内容")
    }
}
