/*
 * Binds category sub-types into white goods cards about a fifth of the usable width, each with a
 * square logo and a title below it. convert gives the item view a minimum width rather than a
 * fixed one and sets outer margins only on the first and last positions. It then sizes the logo
 * and the title spacing from the same lazily computed width and margin.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.electric.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class RecycleFurnitureAdapter(context: Context?, datas: MutableList<out RecycleCategorySubType>?) :
        CommonAdapter<RecycleCategorySubType>(context, R.layout.item_recycle_goods, datas) {

    /**
     * One fifth of the screen width minus the dimension; for a 1080 px screen and a 294 px
     * dimension this gives 786 / 5 = 157.
     */
    private val itemWidth by lazy { ((ResourceUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.dp_98)) / 5) }
    private val itemMargin by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.dp_15) }

    override fun convert(helper: ViewHolder?, item: RecycleCategorySubType?, position: Int) {
        helper?.run {
            getConvertView()?.let {
                it.setBackgroundResource(R.color.color_white)
                it.minimumWidth = itemWidth
                it.layoutParams.let {
                    if (it is RecyclerView.LayoutParams) {
                        // Both margins are written in every branch, so a recycled view that moves
                        // away from an edge position drops its old margin.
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
            }

            val ivLogo = getView<ImageView>(R.id.ivLogo)
            val tvTitle = getView<TextView>(R.id.tvTitle)
            // The logo is forced square at itemWidth, so its size follows the card's minimum
            // width.
            ivLogo?.layoutParams?.let {
                it.width = itemWidth
                it.height = itemWidth
            }
            tvTitle?.layoutParams.let {
                if (it is LinearLayout.LayoutParams) {
                    // Two thirds of the edge margin, truncated; a 45 px margin gives 30 px above
                    // the title.
                    it.topMargin = (itemMargin * 2F / 3).toInt()
                }
            }

            item?.let {
                ImageLoader.loadImage(ivLogo, it.thumb, R.drawable.shape_default_bg)
                tvTitle.text = it.name
            }
        }
    }
}
