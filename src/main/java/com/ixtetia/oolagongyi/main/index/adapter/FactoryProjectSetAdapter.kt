/*
 * Binds each LoveProject into a fixed-width card in a list, sizing the card and its logo from the
 * screen width so the image keeps a 155:86 shape.
 */
package com.ixtetia.oolagongyi.main.index.adapter

import android.content.Context
import android.widget.ImageView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.LoveProject
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class FactoryProjectSetAdapter(context: Context?, datas: List<LoveProject>?) :
        CommonAdapter<LoveProject>(context, R.layout.item_factory_project_set, datas) {
    /**
     * Integer math truncates: on a 1080-pixel-wide screen this gives 1080*155/375 = 446, and the
     * height below gives 446*86/155 = 247.
     */
    private val itemWidth by lazy { ScreenUtils.getScreenWidth() * 155 / 375 }
    private val itemHeight by lazy { itemWidth * 86 / 155 }
    override fun convert(holder: ViewHolder?, project: LoveProject?, position: Int) {
        if (holder == null) return
        holder.getConvertView().layoutParams.apply {
            width = itemWidth
        }
        ImageLoader.loadImage(holder.getView(R.id.iv_logo) as ImageView?, project?.detailPic, R.drawable.loading_failure_bg, itemWidth, itemHeight)
        holder.setText(R.id.tv_desc, project?.name)
    }
}
