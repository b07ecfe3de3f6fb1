/*
 * Binds a list of nullable Brand items in a multi-type adapter: each null entry gets a static
 * no-data layout and each non-null entry gets a brand card. Both delegates are registered in init
 * and chosen per item by opposite null checks, so exactly one matches any position.
 */
package com.ixtetia.oolagongyi.brand.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Brand
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

/**
 * Works out the tag's maximum width in pixels as screen width minus four 10dp gaps, split into
 * three columns, minus two 5dp insets; on a 1080px screen where dp_10 is 30px and dp_5 is 15px
 * this gives (1080 - 120) / 3 - 30 = 290.
 */
private class ItemWidthCalculator : () -> Int {
    override fun invoke(): Int {
        return (ScreenUtils.getScreenWidth() - ResourceUtils.getDimenPx(R.dimen.dp_10) * 4) / 3 -
        ResourceUtils.getDimenPx(R.dimen.dp_5) * 2
    }
}

class BrandIndexAdapter(context: Context?, datas: List<Brand?>?) :
        MultiItemTypeAdapter<Brand>(context, datas) {

    /**
     * Computed lazily, so the screen and dimension lookups run once, on the first bound brand row,
     * and the result is reused for every later row.
     */
    private val itemWidth: Int by lazy(ItemWidthCalculator())

    init {
        addItemViewDelegate(NoDataDelegate())
        addItemViewDelegate(BrandItemDelegate())
    }

    inner class BrandItemDelegate : com.zad.adapter.base.ItemViewDelegate<Brand> {
        override fun getItemViewLayoutId(): Int = R.layout.item_brand_index

        override fun isForViewType(item: Brand?, position: Int): Boolean = item != null


        /**
         * The width cap is set before the text so the tag stays within its column; the item null
         * check repeats the guard that isForViewType already applied.
         */
        override fun convert(holder: ViewHolder?, item: Brand?, position: Int) {
            holder?.apply {
                val tvTag = getView<TextView>(R.id.tvTag)
                tvTag.maxWidth = itemWidth

                val ivLogo = getView<ImageView>(R.id.ivLogo)
                item?.also {
                    ImageLoader.loadImage(ivLogo, it.brandImg, R.drawable.shape_default_bg)
                    setText(R.id.tvBrandName, it.brandName)
                    setText(R.id.tvTag, it.tagContent)
                }
            }
        }
    }

    inner class NoDataDelegate : com.zad.adapter.base.ItemViewDelegate<Brand> {
        override fun getItemViewLayoutId(): Int = R.layout.item_no_data_common

        /**
         * Matches only null entries, and convert binds nothing because the no-data layout is
         * static.
         */
        override fun isForViewType(item: Brand?, position: Int): Boolean = item == null

        override fun convert(holder: ViewHolder?, item: Brand?, position: Int) {
        }
    }
}
