/*
 * Header for the welfare screen that inflates layout_welfare_head, loads the top banner image and
 * relays events from its child views to one OnWelfareHeadListener. It registers itself as listener
 * of the scrolling category tabs and of the WelfareTabLayout, turning their clicks and selections
 * into onLeftClick, onRightClick and onTabSelected2. Callers pass in categories, donations, scroll
 * offsets and selection or sticky requests. Each is forwarded to the matching child, which is
 * looked up by id on every call.
 */
package com.ixtetia.oolagongyi.welfare.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.WelfareCategory
import com.ixtetia.oolagongyi.comm.beans.kotlin.Donation
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.main.index.view.LoveNewsLayout

class WelfareHeadLayout : ConstraintLayout,
        HorizontalScrollTabView.OnScrollTabListener,
        WelfareTabLayout.OnWelfareTabListener {

    private var scrollY = 0F

    interface OnWelfareHeadListener {

        fun onStickyChanged(isSticky: Boolean)

        fun onLeftClick()

        fun onRightClick()

        fun onTabSelected2(view: View, position: Int, id: Int?)
    }

    private var welfareHeadListener: OnWelfareHeadListener? = null

    constructor(context: Context) : super(context)

    init {
        // Inflation must come before initViews, which looks up the inflated children by id.
        LayoutInflater.from(context).inflate(R.layout.layout_welfare_head, this)
        initViews()
    }

    private fun initViews() {
        val ivTopBg = findViewById<ImageView>(R.id.ivTopBg)
        ImageLoader.loadImage(ivTopBg,
                "https://images.example/android/img_welfare_top_banner.png",
                R.drawable.shape_default_bg)
        findViewById<HorizontalScrollTabView>(R.id.lyScrollTab).setOnScrollTabListener(this)
        findViewById<WelfareTabLayout>(R.id.lyWelfareTab).setOnWelfareTabListener(this)
    }

    fun setCategories(list: List<WelfareCategory>) {
        findViewById<HorizontalScrollTabView>(R.id.lyScrollTab).setCategories(list)
    }

    /**
     * @funciton set the love news
     * @param list the news data
     */
    fun setDonations(list: List<Donation>?) {
        // A null list hides both the news block and the image; an empty list still shows them.
        if (list != null) {
            findViewById<LoveNewsLayout>(R.id.lyLoveNews)?.apply {
                visibility = View.VISIBLE
                updateData(list)
            }
            findViewById<ImageView>(R.id.ivOlaBoy)?.visibility = View.VISIBLE
        } else {
            findViewById<ViewGroup>(R.id.lyLoveNews)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivOlaBoy)?.visibility = View.GONE
        }
    }

    fun hideTabs() {
        findViewById<HorizontalScrollTabView>(R.id.lyScrollTab)?.let {
            it.visibility = View.GONE
            // Stays false until the scroll tab's next notification or selectTab call resets it, so
            // it silences at most one notification.
            it.needCallback = false
        }
    }

    fun showTabs() {
        findViewById<HorizontalScrollTabView>(R.id.lyScrollTab)?.let {
            it.visibility = View.VISIBLE
            it.needCallback = true
        }
    }

    /**
     * @return 离welfare tab 这行y方向的距离。
     */
    fun getTabTop(): Int {
        // top is 0 until the tab row has been laid out, and it is measured relative to that view's
        // parent.
        return findViewById<ViewGroup>(R.id.lyWelfareTab).top
    }

    override fun onTabLeftClick(view: View) {
        welfareHeadListener?.onLeftClick()
    }

    override fun onTabRightClick(view: View) {
        welfareHeadListener?.onRightClick()
    }

    fun setOnWelfareHeadListener(listener: OnWelfareHeadListener?) {
        this.welfareHeadListener = listener
    }

    fun setWelfareTabScrollPos(scrollY: Float) {
        this.scrollY = scrollY
        // Reports on every call, not only on changes. With a tab top of 600, scrollY 600 gives
        // false and 600.5 gives true.
        if (scrollY > getTabTop()) {
            welfareHeadListener?.onStickyChanged(true)
        } else {
            welfareHeadListener?.onStickyChanged(false)
        }
    }

    /**
     * Pass needCallback = false to move the selection and scroll without onTabSelected2 firing.
     */
    fun selectTab(position: Int, needCallback: Boolean = true) {
        findViewById<HorizontalScrollTabView>(R.id.lyScrollTab)?.selectTab(position, needCallback)
    }

    fun setTabSticky(sticky: Boolean, animate: Boolean = true) {
        findViewById<WelfareTabLayout>(R.id.lyWelfareTab)?.setTabSticky(sticky, animate)
    }

    override fun onTabSelected(view: View, position: Int, id: Int?) {
        welfareHeadListener?.onTabSelected2(view, position, id)
    }
}
