/*
 * Header view that shows a banner carousel, three statistic counters with captions, and themed
 * background and title images. Callers pick a theme with showBrandAllianceHeader or
 * showUniversityHeader, then supply data through setInstitutions or setStatistics and
 * setBannerList. A tap on a banner page becomes a BannerClickListener call, using the list copied
 * in setBannerList. initView creates the size array that putBannerSize fills and that BannerBinder
 * receives, so putBannerSize works only after initView has run.
 */
package com.ixtetia.oolagongyi.brand.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolHomeStatistics
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.ixtetia.oolagongyi.newInformation.view.BannerBinder
import com.ixtetia.oolagongyi.ui.NewBannerView
import kotlinx.android.synthetic.main.layout_activity_head_common.view.*

/**
 * 功能:
 * 头Layout
 */
class ActivityHeadCommonLayout constructor(context: Context?, attrs: AttributeSet?) : BaseConstraintLayout(context, attrs) {

    // Holds image sizes by position. It is assigned in initView, and the same instance is passed
    // to BannerBinder.bindBanner, so entries added later go into that instance.
    private lateinit var bannerSizeArrays: SparseArray<ImageBean>

    // Local copy of the shown banners; the click callback indexes into it, so it must match the
    // order the banner view displays.
    private val mBannerList: ArrayList<Banner> by lazy { ArrayList<Banner>() }

    var listener: BannerClickListener? = null

    interface BannerClickListener {
        fun onBannerClick(banner: Banner)
    }

    // Only the counter values are reset to zero; the captions keep their current text.
    private fun resetStatistics() {
        tvCarbonNum?.text = "0"
        tvTreeNum?.text = "0"
        tvIntegralNum?.text = "0"
    }

    private fun setBannerShowStatus(isShow: Boolean) {
        if (isShow) {
            bannerBg?.visibility = View.VISIBLE
            bannerView?.visibility = View.VISIBLE
        } else {
            bannerBg?.visibility = View.GONE
            bannerView?.visibility = View.GONE
        }
    }

    // Fills the three counters from the first three entries in order, and a null or empty list
    // zeroes them. With one or two entries, the out-of-range access throws and the exception is
    // caught and printed. Counters set before that point keep their new values, and the rest stay
    // unchanged.
    fun setInstitutions(institutionList: List<IndexInstitution>?) {
        if (institutionList.isNullOrEmpty()) {
            resetStatistics()
            return
        }
        try {
            val item1 = institutionList[0]
            tvCarbonNum?.text = item1.content0
            tvCarbonNumTip?.text = item1.title

            val item2 = institutionList[1]
            tvTreeNum?.text = item2.content0
            tvTreeNumTip?.text = item2.title

            val item3 = institutionList[2]
            tvIntegralNum?.text = item3.content0
            tvIntegralNumTip?.text = item3.title
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Width is 335/375 of the screen, and the pager height keeps a 335:120 ratio; on a 1080px
    // screen the width is 964 and the height is 964 * 120 / 335 = 345.
    override fun initView() {
        bannerSizeArrays = SparseArray()
        bannerView?.also {
            val width = (ScreenUtils.getScreenWidth() * 335f / 375).toInt()
            it.setDefaultImageWidth(width)
            it.setCardViewRadius(ResourceUtils.getDimenPx(R.dimen.dp_5).toFloat())
            it.setCornerImageBanner(true)
            it.initStyle(true, true)
            it.setIndicatorMarginBottom(0)
            it.setCustomImageSize(true)
            it.setViewPagerHeight(0)
            it.setViewPagerDynamicHeight((width * 120f / 335f).toInt())
            BannerBinder.bindBanner(it, bannerSizeArrays)
            it.setOnItemClickListener(object : NewBannerView.OnItemClickListener {
                override fun onItemClick(itemView: View?, position: Int) {
                    // The click position is used directly as an index into mBannerList, so the
                    // view's pages must come from that list.
                    listener?.onBannerClick(mBannerList[position])
                }
            })
        }
    }

    fun releaseBanner() {
        bannerView?.stopAutoPlay()
    }

    /**
     * 头部通用展示
     */
    fun showBrandAllianceHeader() {
        // Counters are zeroed first so values from earlier data do not linger under the new
        // header.
        resetStatistics()

        ImageLoader.loadImage(ivBg, "https://images.example/app-android/activity/img_brand_alliance_top_banner.png", R.drawable.shape_default_bg)

        ImageLoader.loadImage(ivTitleLeft, "https://images.example/app-android/activity/img_brand_alliance_title_l.png", 0)

        ImageLoader.loadImage(ivTitleRight, "https://images.example/app-android/activity/img_brand_alliance_title_r.png", 0)
    }

    /**
     * 高校头部
     */
    fun showUniversityHeader() {
        // Hides the title images, title text and date, and sets the captions for the school
        // counters that setStatistics fills afterwards.
        resetStatistics()
        tvTitle?.visibility = View.GONE
        ivTitleLeft?.visibility = View.GONE
        ivTitleRight?.visibility = View.GONE
        ImageLoader.loadImage(ivBg, "https://images.example/app-android/activity/img_university_activities_top_banner.png", R.drawable.shape_default_bg)

        tvCarbonNumTip?.text = "合作高校场次"
        tvTreeNumTip?.text = "参与人数"
        tvIntegralNumTip?.text = "累计减碳排量"
        tvDate?.visibility = View.GONE
    }

    fun setBannerDynamicHeight(bannerHeight: Int) {
        bannerView?.setViewPagerDynamicHeight(bannerHeight)
    }

    fun setStatistics(schoolStatistics: SchoolHomeStatistics?) {
        if (schoolStatistics == null) {
            resetStatistics()
            return
        }

        // Appending an empty string only converts the numbers to text; the third counter goes
        // through StringUtils.toPlainDecimal and gets a unit suffix.
        tvCarbonNum?.text = schoolStatistics.partnerSchoolTimes.toString() + ""
        tvTreeNum?.text = schoolStatistics.joinPeople.toString() + ""

        tvIntegralNum?.text = StringUtils.toPlainDecimal(schoolStatistics.carbonReduction.toString()) + "吨"
    }

    // A null or empty list hides the banner and its background and leaves mBannerList untouched.
    // Otherwise the list is copied into mBannerList before being handed to the view, so click
    // positions map onto the same order.
    fun setBannerList(bannerList: List<Banner>?) {
        if (bannerList.isNullOrEmpty()) {
            setBannerShowStatus(false)
            return
        }

        val view = bannerView ?: return
        setBannerShowStatus(true)
        mBannerList.clear()
        mBannerList.addAll(bannerList)
        view.setBannerList(mBannerList)
        view.showBanners()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_activity_head_common
    }

    // Needs initView to have run first, because bannerSizeArrays is lateinit. SparseArray.append
    // is fastest for ascending positions but still stores out-of-order keys.
    fun putBannerSize(position:Int, imageBean:ImageBean) {
        bannerSizeArrays.append(position,imageBean)
    }
}
