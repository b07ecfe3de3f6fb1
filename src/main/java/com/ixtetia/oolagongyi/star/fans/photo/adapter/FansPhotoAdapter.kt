/*
 * Shows community photos as a grid of square cells, three to a row. Each bound item is resized to
 * the cached cell size and then has its image loaded from the photo URL, with a failure drawable
 * as fallback.
 */
package com.ixtetia.oolagongyi.star.fans.photo.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.CommunityPhoto
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class FansPhotoAdapter(context: Context?, datas: List<CommunityPhoto>?)
    : CommonAdapter<CommunityPhoto>(context, R.layout.item_fans_photo, datas) {

    // square cells, three per row across the screen width minus the margins
    private val itemSize by lazy {
        ((ScreenUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.dp_60)) / 3f).toInt()
    }

    private fun cellSize():Int{
        return itemSize
    }

    override fun convert(holder: ViewHolder?, photo: CommunityPhoto?, position: Int) {
        holder?.let { h ->
            val layoutParams = (h.convertView?.layoutParams as? RecyclerView.LayoutParams)
            layoutParams?.let {
                it.width = cellSize()
                it.height = cellSize()
            }
            ImageLoader.loadImage(h.getView(R.id.iv_photo) as ImageView, photo?.url, R.drawable.loading_failure_bg)
        }
    }
}
