/*
 * Binds community photos into square cells of a horizontal RecyclerView list, loading each url
 * with a fallback drawable. It also sets each item view's layout params by position, so only the
 * first and last cells get an outer 10dp margin.
 */
package com.ixtetia.oolagongyi.star.fans.group.adapter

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

class FansGroupPhotoAdapter(
    context: Context?,
    datas: List<CommunityPhoto>?
) : CommonAdapter<CommunityPhoto>(context, R.layout.item_fans_photo, datas) {

    /**
     * The cell edge is scaled from a 375-wide design to the screen width: on a 1080-pixel screen,
     * 1080 * 105 / 375 = 302.4, which truncates to 302.
     */
    private val photoSize: Int by lazy { (ScreenUtils.getScreenWidth() * 105f / 375f).toInt() }

    private val spacing: Int by lazy { ResourceUtils.getDimen(R.dimen.dp_10) }

    override fun convert(holder: ViewHolder?, photo: CommunityPhoto?, i: Int) {
        holder?.let {
            val photoImageView = holder.getView(R.id.iv_photo) as ImageView
            ImageLoader.loadImage(photoImageView, photo?.url,
                R.drawable.loading_failure_bg)
            val params = it.convertView?.layoutParams as? RecyclerView.LayoutParams
            if (params != null) {
                params.width = photoSize
                params.height = photoSize
                // Every branch sets both margins because holders are recycled. A one-item list
                // takes the i == 0 branch, so it gets only the left margin.
                if (i == 0) {
                    params.leftMargin = spacing
                    params.rightMargin = 0
                } else if (i == itemCount - 1) {
                    params.leftMargin = 0
                    params.rightMargin = spacing
                } else {
                    params.leftMargin = 0
                    params.rightMargin = 0
                }
            }
        }
    }
}
