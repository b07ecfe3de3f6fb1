/*
 * Binds a list of image beans into fixed-size cells and loads each picture into its cell.
 * updateItemSize must run after the data is set and before binding, because convert only applies
 * the stored sizes, which start at zero.
 */
package com.ixtetia.oolagongyi.dynamic.detail.view

import android.content.Context
import android.widget.ImageView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.PicBean
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class DynamicImageAdapter(context: Context?, datas: List<PicBean>?) :
    CommonAdapter<PicBean>(context, R.layout.item_dynamic_image, datas) {

    private val screenWidthLazy by lazy { ScreenUtils.getScreenWidth() }

    private var itemWidth = 0
    private var itemHeight = 0

    fun updateItemSize(): DynamicImageAdapter {
        if (itemCount != 1) {
            // Three square cells fit in a row: on a 1080 px screen with dp_54 at 162 px, (1080 -
            // 162) / 3 gives 306 px. An empty list also takes this branch.
            itemWidth = ((screenWidth - ResourceUtils.getDimensionPixelSize(R.dimen.dp_54)) / 3f).toInt()
            itemHeight = itemWidth
        } else {
            itemWidth = screenWidth - ResourceUtils.getDimensionPixelSize(R.dimen.dp_40)
            // A single image spans the width at a 188:335 height ratio, so a width of 960 gives a
            // height of 538 after truncation.
            itemHeight =
                (itemWidth * 188f / 335).toInt()
        }
        return this
    }

    override fun convert(holder: ViewHolder?, bean: PicBean?, i: Int) {
        holder?.apply {
            convertView.layoutParams.width = itemWidth
            convertView.layoutParams.height = itemHeight
            ImageLoader.loadImage(
                getView<ImageView>(R.id.iv_img), bean?.url, R.mipmap.loading_failure_375_310)
        }
    }

    private val screenWidth: Int
        get() = screenWidthLazy
}
