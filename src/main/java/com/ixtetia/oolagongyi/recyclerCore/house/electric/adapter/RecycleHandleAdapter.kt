/*
 * Shows a row of preview images, handing each string item to ImageLoader as the image source with
 * a default background placeholder. Each item is fixed at a third of the usable width and 0.7 of
 * that in height, and only the first and last items get the outer margin.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.electric.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class RecycleHandleAdapter(context: Context?, datas: MutableList<String>?) :
        CommonAdapter<String>(context, R.layout.item_recycle_handle, datas) {

    private val itemWidth by lazy { ((ResourceUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.dp_74)) / 3) }
    /**
     * Depends on itemWidth, so the first access computes both; a 286 px width gives 286 * 0.7 =
     * 200.2, truncated to 200.
     */
    private val itemHeight by lazy { (itemWidth * 0.7f).toInt() }
    private val itemMargin by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.dp_15) }

    override fun convert(helper: ViewHolder?, item: String?, position: Int) {
        helper?.run {
            (getConvertView().layoutParams as RecyclerView.LayoutParams).let {
                it.width = itemWidth
                it.height = itemHeight
                // Both margins are written in every branch, so recycled views lose stale edge
                // margins.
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
            val ivPreview = getView<ImageView>(R.id.ivPreview)
            ImageLoader.loadImage(ivPreview, item, R.drawable.shape_default_bg)
        }
    }
}
