/*
 * Hosts a three-page pager of child fragments under a title bar and a tab indicator, and keeps the
 * indicator, the floating views and the page tracking in step with the current page. initView
 * builds the adapter and picks the start page from the PAGE_NUM argument. initListener then wires
 * the pager, the indicator and the adapter's creation callback, so pagerAdapter must already exist
 * by then. Children report scroll alpha through onScroll; it is kept per page in alphaLevels and
 * painted as a white indicator background. The select methods switch pages at once when the view
 * exists, and otherwise leave PAGE_NUM in arguments for initView to read.
 */
package com.ixtetia.oolagongyi.main.find

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.adapters.BaseFragmentPagerAdapter
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.beans.FragmentBundle
import com.ixtetia.oolagongyi.comm.event.ShopRequestEvent
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.AlphaImageView
import com.ixtetia.oolagongyi.comm.view.SimpleTextLineIndicator
import com.ixtetia.oolagongyi.main.action.WelfareActionFragment
import com.ixtetia.oolagongyi.main.goodthing.GoodThingListFragment
import com.ixtetia.oolagongyi.main.newWelfare.MainNewWelfareFragment2
import com.ixtetia.oolagongyi.newInformation.view.PageChangeListener
import com.ixtetia.oolagongyi.newInformation.view.bindPager
import com.ixtetia.oolagongyi.star.newList.RightBottomOlaLayout
import com.ixtetia.oolagongyi.upload.EventTracker
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_main_find.*
import org.greenrobot.eventbus.EventBus

class MainFindFragment : LanLoadBaseFragment<EmptyFindPresenter>(), FindContracts.FindView, BaseFragmentPagerAdapter.OnFragmentCreateSuccessListener, FindLayout, ScrollListener, ScrollStartListener {

    private var pagerAdapter: BaseFragmentPagerAdapter? = null

    private var welfareFragment: MainNewWelfareFragment2? = null

    private var welfareActionFragment: WelfareActionFragment? = null

    private var goodThingFragment: GoodThingListFragment? = null

    private var toTopView: View? = null

    private var rightBottomView: View? = null

    private var scrolling = false

    // Indicator background alpha for each page
    private val alphaLevels: IntArray by lazy {
        // Holds one alpha value from 0 to 255 for each page index 0..2, and every page starts
        // fully transparent.
        intArrayOf(0, 0, 0)
    }

    override fun getSubscriber(): CompositeDisposable = compositeDisposable

    override fun initListener() {

        // This is a no-op if initView has not yet created the adapter, and then no child registers
        // its callbacks.
        pagerAdapter?.setOnFragmentCreateSuccessListener(this)

        // Every page change moves the indicator, sets which floating views show, logs a page event
        // and repaints the indicator background.
        vpContainer.bindPager(object : PageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffsetPx: Int, positionOffset: Float) {
                if (scrolling) {
                    scrolling = false
                }
                mIndicator.moveIndicator(position, positionOffsetPx, positionOffset)

            }

            override fun onPageSelected(position: Int) {
                // Only page 0 shows the back-to-top view, and the right-bottom view is hidden on
                // every selection even though it is added visible.
                when (position) {
                    0 -> {
                        toTopView?.visibility = View.VISIBLE
                        rightBottomView?.visibility = View.GONE

                        EventTracker.trackEventWithAttrs(mActivity,"page_charity","pagevisit","")
                    }
                    1 -> {
                        toTopView?.visibility = View.GONE
                        rightBottomView?.visibility = View.GONE

                        EventTracker.trackEvent(mActivity,"page_activity")
                    }
                    2 -> {
                        toTopView?.visibility = View.GONE
                        rightBottomView?.visibility = View.GONE

                        EventTracker.trackEvent(mActivity,"page_shop")
                    }
                }
                // If page 2 had reported 128 through onScroll, switching to it paints
                // argb(128,255,255,255), a half-transparent white, while a page that never
                // reported stays at 0 and is fully transparent.
                updateIndicatorAlpha(position)
            }
        })

        mIndicator.setOnSimpleTextLineIndicatorListener(object : SimpleTextLineIndicator.OnTabSelectedListener {

            override fun onTabSelected(position: Int) {
                // Passing false makes the pager jump to the tapped tab instead of animating
                // through the pages in between.
                vpContainer.setCurrentItem(position, false)
            }
        })
        // A tap on the title bar scrolls the shop list to the top, but only while page 2 is
        // showing.
        mTitleBar.setOnClickListener {
            refreshGoodThingList()
        }

    }

    override fun initData() {
    }

    override fun lazyLoadData() {
    }

    override fun getLayoutId(): Int {
        // Sets the visible hint as a side effect each time the layout id is requested.
        userVisibleHint = true
        return R.layout.fragment_main_find
    }

    override fun createPresenter(): EmptyFindPresenter = EmptyFindPresenter()

    override fun initView(view: View?) {
        mIndicator?.applyStatusBarPadding()
        mTitleBar?.apply {
            hideBottomLine()
            setTitle("发现")
            setBackVisible(false)
        }

        pagerAdapter = BaseFragmentPagerAdapter(childFragmentManager, createPageBundles())
        vpContainer.adapter = pagerAdapter
        // Missing arguments or a missing key give page 0, and the select methods store this key
        // when they run before the view exists.
        val n = (arguments?.getInt("PAGE_NUM", 0)?:0)
        vpContainer.setCurrentItem(n, false)
        // The indicator is reset only for a non-zero start page, so page 0 keeps the indicator's
        // initial state.
        if( n>0) {
            mIndicator?.resetIndicator(n)
        }

        // Logs the same page event that onPageSelected logs, this time for the start page.
        when(n){
            0 -> EventTracker.trackEventWithAttrs(mActivity,"page_charity","pagevisit","")
            1 -> EventTracker.trackEvent(mActivity,"page_activity")
            2 -> EventTracker.trackEvent(mActivity,"page_shop")
        }
        updateIndicatorAlpha(n)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun createToTopView(): View {
        toTopView = AlphaImageView(mActivity)
        val size = ResourceUtils.getDimensionPixelSize(R.dimen.dp_50)
        // Makes a 50dp square pinned to the container's bottom-right corner with a 20dp bottom
        // margin.
        toTopView?.layoutParams = ConstraintLayout.LayoutParams(size, size).apply {
            bottomToBottom = R.id.mParentContainer
            rightToRight = R.id.mParentContainer
            bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dp_20)
        }
        toTopView?.setBackgroundResource(R.mipmap.to_top)
        toTopView?.visibility = View.VISIBLE
        mParentContainer.addView(toTopView)

        return toTopView!!
    }

    override fun getContentView(): View {
        rightBottomView = RightBottomOlaLayout(mActivity)
        // Sizes the view to its content and pins it to the same bottom-right corner and margin as
        // the back-to-top view.
        rightBottomView?.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            bottomToBottom = R.id.mParentContainer
            rightToRight = R.id.mParentContainer
            bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dp_20)
        }
        rightBottomView?.visibility = View.VISIBLE
        mParentContainer.addView(rightBottomView)

        return rightBottomView!!
    }

    override fun onFragmentCreated(fragment: LanLoadBaseFragment<out BasePresenter<*, *>>?) {

        // The adapter calls this as each child is created, and this keeps a reference and
        // registers this fragment as that child's callback. Other types, and null, match no branch
        // and are ignored.
        when (fragment) {
            is MainNewWelfareFragment2 -> {

                welfareFragment = fragment
                welfareFragment?.setOnCreateRightBottomViewListener(this)
                welfareFragment?.setTitleBarListener(this)
            }
            is WelfareActionFragment -> {
                welfareActionFragment = fragment
                welfareActionFragment?.setTitleAlphaListener(this)
            }
            is GoodThingListFragment -> {
                goodThingFragment = fragment
                goodThingFragment?.setFindCallback(this)
            }
        }
    }

    override fun onScroll(alpha: Int, position: Int) {
        // Position must be 0..2 or the array access throws. The repaint uses the reporting page's
        // alpha even when that page is not the one showing.
        alphaLevels[position] = alpha
        updateIndicatorAlpha(position)
    }

    override fun onScrollStart() {
    }

    fun refreshGoodThingList() {
        try {
            // Any exception from the check or the scroll is printed and swallowed.
            if (vpContainer.currentItem == 2) {
                goodThingFragment?.scrollToTop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onRefreshHook() {
    }

    private fun createPageBundles(): MutableList<FragmentBundle> {
        val list = ArrayList<FragmentBundle>()
        // List order fixes the page indices that onPageSelected, initView and the select methods
        // depend on: 0 welfare, 1 action, 2 good-thing list. Each page gets its own empty Bundle.
        for (i in 0..2) {
            val bundle = Bundle()
            when (i) {
                0 -> {
                    FragmentBundle(MainNewWelfareFragment2::class.java, bundle)
                            .run { list.add(this) }
                }
                1 -> {
                    FragmentBundle(WelfareActionFragment::class.java, bundle)
                            .run { list.add(this) }
                }
                2 -> {
                    FragmentBundle(GoodThingListFragment::class.java, bundle)
                            .run { list.add(this) }
                }
            }
        }
        return list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun selectActivityPage() {
        // The synthetic view lookup is null when no view exists, and then the page index goes into
        // a new arguments bundle that replaces any earlier one.
        if( vpContainer != null){
            mIndicator?.resetIndicator(1)
            vpContainer.setCurrentItem(1, false)
        }else{
            arguments = Bundle().apply {
                putInt("PAGE_NUM",1)
            }
        }
    }

    fun selectCharityPage() {
        if( vpContainer != null){
            mIndicator?.resetIndicator(0)
            vpContainer.setCurrentItem(0, false)
        }else{
            arguments = Bundle().apply {
                putInt("PAGE_NUM",0)
            }
        }
    }

    /**
     * The ShopRequestEvent is posted only when the view exists, and the deferred path stores just
     * the page index.
     */
    fun selectShopPage(request:Boolean = false) {
        if( vpContainer != null){
            mIndicator?.resetIndicator(2)
            vpContainer.setCurrentItem(2, false)
            if( request){
                EventBus.getDefault().post(ShopRequestEvent())
            }
        }else{
            arguments = Bundle().apply {
                putInt("PAGE_NUM",2)
            }
        }
    }

    private fun updateIndicatorAlpha(position: Int) {
        // Color.argb takes components from 0 to 255, so the stored alpha sets only the
        // transparency of a plain white background.
        val alpha = alphaLevels[position]
        val color = Color.argb(alpha, 255, 255, 255)
        mIndicator.setBackgroundColor(color)
    }
}
