/*
 * A header view that, in initView, loads a top background, four step icons and a bottom image from
 * fixed remote addresses. The step icons go through loadBitmap, while the top and bottom images go
 * through loadImage. Each call except the last passes shape_default_bg as its third argument.
 */
package com.ixtetia.oolagongyi.gift.recycle.view

import android.content.Context

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import kotlinx.android.synthetic.main.layout_recycle_get_gift_head.view.*

/**
 * 回收换好物-展示
 * <p/>
 * - 顶部背景
 * - 步骤1-步骤4
 * - 底部
 */
class RecycleGetGiftHeadLayout(context: Context?) : BaseConstraintLayout(context) {

    override fun getLayoutId(): Int {
        return R.layout.layout_recycle_get_gift_head
    }

    override fun initView() {
        ImageLoader.loadImage(ivTopBg, "https://images.cdn.example/app-android/gift/img-recycle-get-gift-head2.png", R.drawable.shape_default_bg)
        // Steps 1 to 4 match the ivStep1 to ivStep4 views in order.
        ImageLoader.loadBitmap(ivStep1, "https://images.cdn.example/app-android/gift/icon-ornament-recycleGetGift-reserve-1.png", R.drawable.shape_default_bg)
        ImageLoader.loadBitmap(ivStep2, "https://images.cdn.example/app-android/gift/icon-ornament-recycleGetGift-expressage-2.png", R.drawable.shape_default_bg)
        ImageLoader.loadBitmap(ivStep3, "https://images.cdn.example/app-android/gift/icon-ornament-recycleGetGift-expressage-3.png", R.drawable.shape_default_bg)
        ImageLoader.loadBitmap(ivStep4, "https://images.cdn.example/app-android/gift/icon-ornament-recycleGetGift-gift-4.png", R.drawable.shape_default_bg)
        // Unlike the other calls, this one passes 0 instead of shape_default_bg as its third
        // argument.
        ImageLoader.loadImage(ivBottom, "https://images.cdn.example/app-android/gift/img-ornament-getGift-title.png", 0)
    }

}
