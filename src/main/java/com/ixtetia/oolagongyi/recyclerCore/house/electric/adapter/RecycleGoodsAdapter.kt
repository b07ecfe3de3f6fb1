/*
 * Shows category sub-types as goods cards at least a quarter of the usable screen width, each with
 * a thumbnail and a name, in the goods item layout. convert only adjusts the item view's minimum
 * width and end margins; the image and text views keep their layout sizes.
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

class RecycleGoodsAdapter(context: Context?, datas: MutableList<out RecycleCategorySubType>?) :
        CommonAdapter<RecycleCategorySubType>(context, R.layout.item_recycle_goods, datas) {

    /**
     * For a 1080 px screen and a 222 px dimension, (1080 - 222) / 4 = 214 after integer division;
     * it is computed once and reused for every bind.
     */
    private val itemWidth by lazy { ((ResourceUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.dp_74)) / 4) }
    private val itemMargin by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.dp_15) }

    override fun convert(helper: ViewHolder?, item: RecycleCategorySubType?, position: Int) {
        helper?.run {
            (getConvertView().layoutParams as RecyclerView.LayoutParams).let {
                getConvertView().minimumWidth = itemWidth
                // Middle positions reset both margins because recycled views would otherwise keep
                // an edge margin; a single item takes the first branch.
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
            val ivLogo = getView<ImageView>(R.id.ivLogo)
            val tvTitle = getView<TextView>(R.id.tvTitle)
            item?.let {
                ImageLoader.loadImage(ivLogo, it.thumb, R.drawable.shape_default_bg)
                tvTitle.text = it.name
            }
        }
    }
}
