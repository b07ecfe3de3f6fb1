/*
 * Builds the mall page header: a top banner, a three-banner strip and a sort bar, inflated from
 * one layout. The host pushes data through the update methods and reports scroll offsets through
 * setMallScrollTabPos. Two hidden flags, set by the updates, decide the spacer size, the
 * background color and whether the header counts as fixed. Banner and sort-bar events go to one
 * Listener, and each event is skipped while that listener is null.
 */
package com.ixtetia.oolagongyi.main.mall.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.main.goodthing.view.GoodThingBannerView
import com.ixtetia.oolagongyi.ui.NewBannerView

class MallHeadLayout(context: Context) : ConstraintLayout(context),
    MallHeadSortLayout.OnHeadSortListener, ThreeBannerLayout.OnBannerClickListener {

    /**
     * Copy of the current top banners, so a clicked position can be mapped back to its Banner;
     * each non-empty update clears and refills it.
     */
    private val topBannerList: ArrayList<Banner> by lazy { ArrayList<Banner>() }

    private var bannerHeight: Int = 0
    /**
     * Set when the matching update gets null or empty data; both true means the header shows no
     * banner content.
     */
    private var bannerHidden = false
    private var threeBannerHidden = false

    private var listener: Listener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_mall_head, this)
        initBannerDots()
        bindSortListener()
    }

    fun setupBanner() {
        findViewById<GoodThingBannerView>(R.id.lyBanner)?.run {
            // The default image width is the screen width minus dp_20; updateBannerHeight scales
            // the pager height against it.
            defaultImageWidth = ScreenUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.dp_20)
            setCardViewRadius(ResourceUtils.getDimensionPixelSize(R.dimen.dp_5).toFloat())
            setCornerImageBanner(true)
            initStyleWithSize(true, false, false, ResourceUtils.getDimensionPixelSize(R.dimen.dp_4))
            setCustomImageSize(true)
            setViewPagerHeight(0)
            // A position outside the copied list throws inside the try and is only logged, so the
            // listener is not called.
            setOnItemClickListener { _, pos ->
                try {
                    listener?.onBannerPageChanged(topBannerList[pos], pos)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun releaseBanner() {
        try {
            findViewById<GoodThingBannerView>(R.id.lyBanner)?.stopAutoPlay()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initBannerDots() {
        findViewById<GoodThingBannerView>(R.id.lyBanner)?.setBannerDotLayout(findViewById(R.id.llDot))
    }

    /**
     * Empty or null data hides the banner and keeps the old list; otherwise the list is replaced
     * and shown. The height is stored either way before the spacer is refreshed.
     */
    fun updateTopBanner(data: List<Banner>?, height: Int) {
        if (data.isNullOrEmpty()) {
            findViewById<GoodThingBannerView>(R.id.lyBanner)?.visibility = View.GONE
            bannerHidden = true
        } else {
            findViewById<GoodThingBannerView>(R.id.lyBanner)?.apply {
                visibility = View.VISIBLE
                topBannerList.clear()
                topBannerList.addAll(data)
                setBannerList(topBannerList)
                showBanners()
            }
            bannerHidden = false
        }
        bannerHeight = height
        updateHeadState()
    }

    fun updateBannerHeight(image: ImageBean?) {
        image?.run {
            val w = image.imgWidth
            val h = image.imgHeight
            findViewById<GoodThingBannerView>(R.id.lyBanner)?.run {
                // Scales the height to the image's aspect ratio at the default width. For example,
                // a 750x300 image with a width of 1000 gives 300 / 750 * 1000 = 400.
                setViewPagerDynamicHeight((h * 1.0f / w * defaultImageWidth).toInt())
            }
        }
    }

    fun updateThreeBanner(data: List<Banner>?) {
        if (data.isNullOrEmpty()) {
            findViewById<ThreeBannerLayout>(R.id.lyThreeBanner).visibility = View.GONE
            threeBannerHidden = true
        } else {
            findViewById<ThreeBannerLayout>(R.id.lyThreeBanner).apply {
                visibility = View.VISIBLE
                // This layout is passed as the click listener, so strip clicks reach
                // onBannerClick.
                bindBanners(data, this@MallHeadLayout)
            }
            threeBannerHidden = false
        }
        updateHeadState()
    }

    private fun bindSortListener() {
        findViewById<MallHeadSortLayout>(R.id.lySort).listener = this
    }

    fun setOnMallHeadListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Each sort-bar event is forwarded to the Listener method named in its body, with the position
     * unchanged.
     */
    override fun onPriceAscending(pos: Int) {
        listener?.onTabClick(pos)
    }

    override fun onPriceDescending(pos: Int) {
        listener?.onTabScrolled(pos)
    }

    override fun onGoodThingSelected(pos: Int) {
        listener?.onTabReset(pos)
    }

    override fun onHotSelected(pos: Int) {
        listener?.onTabSelected(pos)
    }

    override fun onNewSelected(pos: Int) {
        listener?.onBannerScrollChanged(pos)
    }

    override fun onBannerClick(banner: Banner, pos: Int) {
        listener?.onTopBannerClick(banner, pos)
    }

    fun setHeadTabClickPos(pos: Int) {
        findViewById<MallHeadSortLayout>(R.id.lySort)?.setTabClickPos(pos)
    }

    private var scrollY: Float = 0f

    /**
     * Compares the offset with the sort bar's top. With the top at 500, y = 620 reports true,
     * unless both banner areas are already hidden, while y = 300 reports false on every call.
     */
    fun setMallScrollTabPos(y: Float) {
        scrollY = y
        if (scrollY > findViewById<MallHeadSortLayout>(R.id.lySort).top) {
            if (!isHeadFixed()) listener?.onHeadFixedChanged(true)
        } else {
            listener?.onHeadFixedChanged(false)
        }
    }

    /**
     * Fixed means neither banner area has content.
     */
    private fun isHeadFixed(): Boolean = bannerHidden && threeBannerHidden

    /**
     * With both banner areas hidden, the spacer grows by bannerHeight and turns white, as does the
     * sort bar. Otherwise the spacer shrinks to dp_10 and both use the color_F5F5F5 background.
     * The listener is told which background is in use.
     */
    private fun updateHeadState() {
        if (bannerHidden && threeBannerHidden) {
            findViewById<View>(R.id.vTemp)?.run {
                layoutParams?.height = bannerHeight + dp10
                setBackgroundResource(R.color.color_white)
            }
            findViewById<MallHeadSortLayout>(R.id.lySort)
                ?.setBackgroundResource(R.color.color_white)
            listener?.onTabStateChanged(true)
        } else {
            findViewById<View>(R.id.vTemp)?.run {
                layoutParams?.height = dp10
                setBackgroundResource(R.color.color_F5F5F5)
            }
            findViewById<MallHeadSortLayout>(R.id.lySort)
                ?.setBackgroundResource(R.color.color_F5F5F5)
            listener?.onTabStateChanged(false)
        }
    }

    /**
     * Resolved on first use, so the dimension is read only once.
     */
    private val dp10: Int by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.dp_10) }

    interface Listener {

        fun onTabReset(pos: Int)

        fun onTabStateChanged(isWhiteBg: Boolean)

        fun onHeadFixedChanged(isFixed: Boolean)

        fun onBannerPageChanged(banner: Banner, pos: Int)

        fun onTopBannerClick(banner: Banner, pos: Int)

        fun onTabSelected(pos: Int)

        fun onTabScrolled(pos: Int)

        fun onBannerScrollChanged(pos: Int)

        fun onTabClick(pos: Int)
    }
}
