/*
 * Binds each topic row by loading the topic's thumbnailUrl into the ImageView with id one. Null
 * holders or topics are skipped, so the row keeps whatever image was drawn into it before.
 */
package com.ixtetia.oolagongyi.main.newWelfare.TopicList.adapter

import android.content.Context
import android.widget.ImageView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopTopic
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class TopicListAdapter(context: Context?, datas: List<TopTopic>) :
        CommonAdapter<TopTopic>(context, R.layout.activity_item_topic_list, datas) {

    override fun convert(holder: ViewHolder?, topic: TopTopic?, position: Int) {
        if (holder != null && topic != null) {
            // The final argument 0 is passed as given to ImageLoader.loadImageResized.
            ImageLoader.loadImageResized(holder.getView(R.id.one) as ImageView, topic.thumbnailUrl, 0)
        }
    }
}
