/*
 * Binds Topic items into cards that show the topic's picture, participant count and name. The card
 * height is computed once from the screen width and reused for every item.
 */
package com.ixtetia.oolagongyi.dynamic.detail

import android.content.Context
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class HotConversationAdapter(context: Context?, datas: MutableList<Topic>?) :
    CommonAdapter<Topic>(context, R.layout.item_hot_conversation, datas) {

    /**
     * Half of the screen width minus dp_50, scaled by 90/162. For example, a 1080 px screen with
     * dp_50 at 150 px gives 465 × 90 / 162 ≈ 258 px.
     */
    private val itemHeightLazy = lazy { ((ScreenUtils.getScreenWidth() - ResourceUtils.getDimension(R.dimen.dp_50)) / 2f * 90f / 162f).toInt() }

    override fun convert(holder: ViewHolder?, item: Topic, position: Int) {
        holder?.run {
            // Set on every bind, so a recycled holder always gets the shared height.
            getView<CardView>(R.id.cardView).layoutParams.height = itemHeight
            ImageLoader.loadImage(getView<ImageView>(R.id.iv_bg), item.pic, R.mipmap.loading_failure_517_270)
            setText(R.id.tv_join_num, "${item.joinNum} 人参与话题")
            setText(R.id.tv_content, "${item.topicName}")
        }


    }

    private val itemHeight: Int
        get() = itemHeightLazy.value
}
