/*
 * Header view for the colleges page that forwards data to three child blocks: the activity head
 * with statistics and banners, the carbon ranking block, and the card for the last helped school.
 * Its update methods show, hide or pass data to a child. Clicks on the ranking block, or on any of
 * its 4th and 5th rows, all go to one RankClickListener.
 */
package com.ixtetia.oolagongyi.colleges.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.brand.view.ActivityHeadCommonLayout
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleSchool
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolHomeStatistics
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.zad.adapter.base.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.layout_colleges_head.view.*

class CollegesActivityHeadLayout(context: Context?)
    : BaseConstraintLayout(context) {

    interface RankClickListener {
        fun onRankClick()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_colleges_head
    }

    fun updateStatistics(statistics: SchoolHomeStatistics?) {
        lyActivityHead?.setStatistics(statistics)
    }

    fun updateCarbonRank(list: List<RecycleSchool>?) {
        // A null or empty list hides the whole ranking block instead of showing empty slots.
        if (list.isNullOrEmpty()) {
            lyCarbonRanking?.visibility = View.GONE
            return
        }
        lyCarbonRanking?.visibility = View.VISIBLE
        lyCarbonRanking?.updateRanks(list)
    }

    // Read at click time, so it can be set after initView and still receive clicks.
    var listener: RankClickListener? = null

    fun setBannerListener(bannerListener: ActivityHeadCommonLayout.BannerClickListener?) {
        lyActivityHead?.listener = bannerListener
    }

    override fun initView() {
        lyActivityHead?.showUniversityHeader()

        lyCarbonRanking?.apply {
            setOnClickListener {
                this@CollegesActivityHeadLayout.listener?.onRankClick()
            }
            // mRank45Adapter is lateinit in the ranking block, so that block's initView must
            // already have run here, or this access throws.
            mRank45Adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    this@CollegesActivityHeadLayout.listener?.onRankClick()
                }
            })
        }
    }

    fun releaseBanner() {
        lyActivityHead?.releaseBanner()
    }

    fun setBannerDynamicHeight(bannerHeight: Int) {
        lyActivityHead?.setBannerDynamicHeight(bannerHeight)
    }


    fun updateBanners(banners: List<Banner?>?) {
        // Null banners are removed before the list reaches the head view.
        lyActivityHead?.setBannerList(banners?.filterNotNull())
    }

    fun updateBanner(pos: Int, imageBean: ImageBean) {
        lyActivityHead?.putBannerSize(pos, imageBean)
    }

    // A null school hides the card; otherwise the card is shown and rebound.
    fun updateLastHelpSchool(item: RecycleSchool?) {
        if (item != null) {
            lyLastHelpColleges?.visibility = View.VISIBLE
            lyLastHelpColleges?.bindSchool(item)
        } else {
            lyLastHelpColleges?.visibility = View.GONE
        }
    }
}
