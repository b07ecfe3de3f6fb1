/*
 * Brand header that wraps an ActivityHeadCommonLayout and forwards banners, institution
 * statistics, banner sizes, the click listener and playback stop to it. initView switches the
 * inner layout to the brand alliance theme, and each forwarding call does nothing if the inner
 * view is absent.
 */
package com.ixtetia.oolagongyi.brand.view

import android.content.Context
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import kotlinx.android.synthetic.main.layout_brand_head.view.*

class BrandHeadLayout constructor(context: Context?) : BaseConstraintLayout(context) {

    fun setBanners(banners: List<Banner>?) {
        lyActivityHead?.setBannerList(banners)
    }

    fun setInstitutions(institutions: List<IndexInstitution>?) {
        lyActivityHead?.setInstitutions(institutions)
    }

    override fun initView() {
        lyActivityHead?.also {
            it.showBrandAllianceHeader()
        }
    }

    fun releaseBanner() {
        lyActivityHead?.releaseBanner()
    }

    fun setBannerDynamicHeight(bannerHeight: Int) {
        lyActivityHead?.setBannerDynamicHeight(bannerHeight)
    }

    fun setBannerListener(listener: ActivityHeadCommonLayout.BannerClickListener?) {
        lyActivityHead?.listener = listener
    }

    // Forwards to the inner putBannerSize, which works only after the inner layout's initView has
    // created its size array.
    fun putBannerSize(position:Int,imageBean:ImageBean) {
        lyActivityHead?.putBannerSize(position,imageBean)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_brand_head
    }
}
