/*
 * Builds the header of the good-thing list by inflating layout_good_thing_head into itself. The
 * host can then toggle the banner, the three-banner row and the tip spacing, and fill a horizontal
 * category list. The top constraint of threeRectLayout is re-anchored to either the banner or the
 * category list, depending on banner visibility. The head listener is handed to the category
 * adapter when setSellCategories builds it, so setOnGoodThingListHeadListener must come first for
 * the adapter to receive it. resetSellCategory does nothing until setSellCategories has run.
 */
package com.ixtetia.oolagongyi.main.goodthing.view

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftCategory
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.HorizontalSpacesItemDecoration
import com.ixtetia.oolagongyi.main.goodthing.adapter.GoodThingSellCategoryAdapter
import com.ixtetia.oolagongyi.main.mall.view.ThreeBannerLayout
import kotlinx.android.synthetic.main.layout_good_thing_head.*

class GoodThingListHeadLayout : ConstraintLayout {

    private var sellCategoryAdapter: GoodThingSellCategoryAdapter? = null

    private var headListener: OnHeadListener? = null

    // Resolved on first use; updateTipLayout applies it as the tip's top padding, either once or
    // doubled.
    private val paddingTopValue: Int by lazy { ResourceUtils.getDimen(R.dimen.dp_10) }

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_good_thing_head, this)
        // Hands the dot container from the inflated layout to bannerView, whose getBannerDotLayout
        // override returns it.
        bannerView.setBannerDotLayout(llDot)
        ImageLoader.loadResource(ivGoodThingBg, R.mipmap.icon_good_thing_bg, R.drawable.loading_failure_bg)
    }

    interface OnHeadListener {
        fun onCategoryChanged(categoryId: Int)
    }

    /**
     * banner配置数据
     */
    fun setBanners(list: List<Banner>?, onBannerClickListener: ThreeBannerLayout.OnBannerClickListener?) {
        threeRectLayout.bindBanners(list, onBannerClickListener)
    }

    /**
     * banner显示
     *
     * @param showBanner 显示，隐藏
     */
    fun updateBannerVisibility(showBanner: Boolean) {
        // If the params are not ConstraintLayout.LayoutParams, only the banner's visibility
        // changes and the anchor is left as it was.
        val layoutParams = threeRectLayout.layoutParams as? ConstraintLayout.LayoutParams
        if (showBanner) {
            bannerView.visibility = VISIBLE
            // With the banner shown, the three-banner row sits below it; when hidden, the row
            // moves up under the category list instead.
            layoutParams?.topToBottom = R.id.bannerView
        } else {
            bannerView.visibility = GONE
            layoutParams?.topToBottom = R.id.rvGoodsThingSell
        }
    }

    /**
     * 文章和banner之间
     *
     * @param showText 是否显示
     */
    fun updateTipLayout(showText: Boolean) {
        if (showText) {
            threeRectLayout.visibility = VISIBLE
            tvGoodThingTip.setPadding(0, paddingTopValue, 0, 0)
        } else {
            threeRectLayout.visibility = GONE
            // With the three-banner row gone, the padding doubles: if dp_10 resolves to 30 px, the
            // tip gets 60 px on top instead of 30.
            tvGoodThingTip.setPadding(0, paddingTopValue * 2, 0, 0)
        }
    }

    fun resetSellCategory() {
        sellCategoryAdapter?.let {
            // Moves the selection back to the first item and clears the adapter's remembered view,
            // then redraws every item.
            it.selectedPosition = 0
            it.setSelectedView(null)
            it.notifyDataSetChanged()

            // Reports the new selectedPosition, 0, as the categoryId argument; nothing is reported
            // if no adapter exists yet.
            headListener?.onCategoryChanged(it.selectedPosition)
        }

    }

    /**
     * 设置美好物分类
     *
     * @param categories 美好物品列表
     */
    fun setSellCategories(categories: List<GiftCategory?>?) {
        // Removes one existing decoration so that repeated calls keep a single spacing decoration
        // rather than stacking the gaps.
        if (rvGoodsThingSell.itemDecorationCount > 0) {
            rvGoodsThingSell.removeItemDecorationAt(0)
        }
        rvGoodsThingSell.addItemDecoration(HorizontalSpacesItemDecoration(ResourceUtils.getDimen(R.dimen.dp_10), false))
        rvGoodsThingSell.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // headListener is passed in at construction, so a listener set afterwards reaches
        // resetSellCategory but not this adapter.
        sellCategoryAdapter = GoodThingSellCategoryAdapter(context, categories, headListener)
        rvGoodsThingSell.adapter = sellCategoryAdapter
    }

    /**
     * 获取顶部图片的高度
     */
    val bgImageHeight: Int
        get() = ivGoodThingBg?.height ?: 0

    fun setOnGoodThingListHeadListener(listener: OnHeadListener?) {
        headListener = listener
    }


}
