/*
 * Binds each IndexInstitution to a fixed-size card in a horizontal list. The picture and title are
 * filled in first. Then the item's layout params get a width and height derived from the screen
 * width, with extra spacing only on the outer edges of the list.
 */
package com.ixtetia.oolagongyi.main.action.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

/**
 * 精选活动的适配器
 */
class ActivitiesSelectedAdapter(context: Context?, datas: List<IndexInstitution>?)
    : CommonAdapter<IndexInstitution>(context, R.layout.item_action_selected, datas) {

    /**
     * Computed once on first use and reused for every item. With integer math, a 1080 px screen
     * gives 1080 * 250 / 375 = 720.
     */
    private val itemWidth by lazy { ScreenUtils.getScreenWidth() * 250 / 375 }
    /**
     * Keeps the card's height in proportion to its width: 720 * 333 / 250 = 959 after truncation.
     */
    private val itemHeight by lazy { this.itemWidth * 333 / 250 }
    private val itemSpacing by lazy { ResourceUtils.getDimenPx(R.dimen.dp_20) }

    override fun convert(holder: ViewHolder?, t: IndexInstitution?, pos: Int) {
        if (holder != null) {
            ImageLoader.loadImage(holder.getView<ImageView>(R.id.iv_action_selected_pic), t?.pic, R.mipmap.loading_failure_640_360)
            holder.setText(R.id.tv_action_selected_title, t?.title)

            val itemView = holder.getConvertView()
            val params = itemView.layoutParams as RecyclerView.LayoutParams?
            if (params != null) {
                params.width = itemWidth
                params.height = itemHeight
                if (params is ViewGroup.MarginLayoutParams) {
                    // Every position sets both margins, because a recycled view would otherwise
                    // keep the margins of the item it last showed. With a single item, position 0
                    // matches first, so it gets only the left margin.
                    when (pos) {
                        0 -> {
                            params.leftMargin = itemSpacing
                            params.rightMargin = 0
                        }
                        datas.size - 1 -> {
                            params.leftMargin = 0
                            params.rightMargin = itemSpacing
                        }
                        else -> {
                            params.leftMargin = 0
                            params.rightMargin = 0
                        }
                    }
                }
            }
        }
    }
}
