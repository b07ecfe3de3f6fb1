/*
 * Binds each LikeBean to one cell of the like grid. Each cell gets a fixed width, the user's
 * avatar (with a default head image as placeholder) and their nickname. The avatar and the name
 * are registered as child-click targets, and the hosting fragment handles those clicks.
 */
package com.ixtetia.oolagongyi.dynamic.detail.like

import android.content.Context
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.LikeBean
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder
import de.hdodenhof.circleimageview.CircleImageView

internal class DynamicLikeAdapter(context: Context?, datas: List<LikeBean>?) :
    CommonAdapter<LikeBean>(context, R.layout.item_dynamic_like, datas) {

    // Five items share the row width.
    private val itemWidth by lazy {
        (ResourceUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.dp_80))/5
    }

    override fun convert(holder: ViewHolder?, item: LikeBean, i: Int) {
        // A null holder leaves the cell unbound.
        if (holder != null) {
            holder.itemView.layoutParams.width = itemWidth
            ImageLoader.loadBitmap(holder.getView<CircleImageView>(R.id.iv_head), item.headImg, R.mipmap.default_head)
            holder.setText(R.id.tv_name, item.nickName)
            holder.addOnClickListener(R.id.iv_head)
            holder.addOnClickListener(R.id.tv_name)
        }

    }
}
