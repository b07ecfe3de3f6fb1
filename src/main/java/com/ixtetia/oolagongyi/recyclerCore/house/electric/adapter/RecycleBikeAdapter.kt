/*
 * Lays out each category sub-type as a horizontally scrolling card, two per usable screen width,
 * and loads its thumbnail and name into the item layout. The width and edge margin are worked out
 * once from screen metrics and shared by every bind. convert sizes the recycled item view and sets
 * its end margins by position before filling in the content.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.electric.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class RecycleBikeAdapter(context: Context?, datas: MutableList<out RecycleCategorySubType>?) :
        CommonAdapter<RecycleCategorySubType>(context, R.layout.item_recycle_bike, datas) {

    /**
     * Half of what remains of the screen after subtracting the dimension; with a 1080 px screen
     * and a 195 px dimension, (1080 - 195) / 2 = 442 after integer division.
     */
    private val itemWidth by lazy { ((ResourceUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.dp_65)) / 2) }
    private val itemMargin by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.dp_15) }

    override fun convert(helper: ViewHolder?, item: RecycleCategorySubType?, position: Int) {
        helper?.run {
            getConvertView()?.layoutParams.let { it ->
                if (it is RecyclerView.LayoutParams) {
                    it.width = itemWidth
                    // Every branch sets both margins because recycled views keep their last
                    // values; with a single item, position 0 matches first, so it gets only the
                    // left margin.
                    when (position) {
                        0 -> {
                            it.leftMargin = itemMargin
                            it.rightMargin = 0
                        }
                        getDatas().size - 1 -> {
                            it.leftMargin = 0
                            it.rightMargin = itemMargin
                        }
                        else -> {
                            it.leftMargin = 0
                            it.rightMargin = 0
                        }
                    }
                }
            }
            val ivLogo = getView<ImageView>(R.id.ivLogo)
            val tvTitle = getView<TextView>(R.id.tvTitle)
            item?.let {
                ImageLoader.loadImage(ivLogo, it.thumb, R.drawable.shape_default_bg)
                tvTitle.text = it.name
            }
        }
    }
}
