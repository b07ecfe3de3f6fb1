/*
 * Shows groups of topics: each outer row receives a List<Topic> and hosts its own vertical
 * RecyclerView filled by IndexTopicItemAdapter. Tapping a child topic opens its detail screen and
 * records a tracking event. When UserAgreementHelper.hasInstitution() is true, the agreement
 * dialog is shown first. Row width comes from the screen width, and edge margins come from the
 * row's position.
 */
package com.ixtetia.oolagongyi.main.index.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.topic.topicDetail.TopicDetailActivity
import com.ixtetia.oolagongyi.upload.EventTracker
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

class IndexTopicAdapter(context: Context?, datas: List<List<Topic>>?) :
    CommonAdapter<List<Topic>>(context, R.layout.item_index_topic, datas) {
    private val spacing: Int by lazy { ResourceUtils.getDimenPx(R.dimen.dp_15) }
    private val itemWidth by lazy { ScreenUtils.getScreenWidth() * 280 / 375 }
    private val edgeMargin by lazy { ResourceUtils.getDimenPx(R.dimen.dp_5) }
    override fun convert(holder: ViewHolder?, list: List<Topic>?, position: Int) {
        if (holder == null) return
        val rv = holder.getView(R.id.rvTopicChild) as RecyclerView?
        rv?.let {
            // Keeps the inner list from dispatching nested scroll events to its scrolling parent.
            it.isNestedScrollingEnabled = false
            // Rows are recycled, so the decoration added on an earlier bind is removed first;
            // without this, each rebind would stack another spacing decoration.
            if (it.itemDecorationCount > 0) it.removeItemDecorationAt(0)
            it.addItemDecoration(GridSpacingItemDecoration(1, spacing, false))
            // mContext is the adapter's context field
            it.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            // A new layout manager and adapter are set on every bind, so a recycled row always
            // shows this row's own list.
            val adapter = IndexTopicItemAdapter(mContext, list)
            it.adapter = adapter
            adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    if (list != null) {
                        // The inner adapter's position indexes the same list it was given, so this
                        // picks the tapped topic.
                        val topic = list[position]
                        // A topic without an id opens the detail screen with -1.
                        val id = topic.id ?: -1
                        // When the agreement applies, navigation and tracking run only after
                        // acceptance; refusing does nothing.
                        if (UserAgreementHelper.hasInstitution())
                            UserAgreementHelper.showAgreementDialog(mContext, object : UserAgreementHelper.AgreementCallback {
                                override fun onRefused() {

                                }

                                override fun onAccepted() {
                                    TopicDetailActivity.launch(mContext, id)
                                    EventTracker.trackEventWithLabel(mContext, "page_homepage", "btn_topic_detail_${topic.topicName}")
                                }
                            })
                        else {
                            TopicDetailActivity.launch(mContext, id)
                            EventTracker.trackEventWithLabel(mContext, "page_homepage", "btn_topic_detail_${topic.topicName}")
                        }
                    }
                }

            })
            val layoutParams = it.layoutParams
            // On a 1080-pixel screen this is 1080*280/375 = 806 pixels.
            layoutParams.width = itemWidth
            (layoutParams as RecyclerView.LayoutParams?)?.apply {
                // Each branch sets both margins because recycled params keep old values; with a
                // single row, position 0 matches first, so only the left margin is set.
                when (position) {
                    0 -> {
                        leftMargin = edgeMargin
                        rightMargin = 0
                    }

                    datas.size - 1 -> {
                        leftMargin = 0
                        rightMargin = edgeMargin
                    }

                    else -> {
                        leftMargin = 0
                        rightMargin = 0
                    }
                }
            }
        }
    }
}
