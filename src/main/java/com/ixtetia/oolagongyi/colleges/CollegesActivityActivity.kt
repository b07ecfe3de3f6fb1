/*
 * Runs the campus activity home page: one header view carries banners, statistics, a carbon rank
 * and the last helped school, followed by paged activity rows. onRetry asks the presenter for the
 * header data and refreshes the list, and each result arrives in a show or append callback that
 * updates either the header or the activities list. The loading flag allows only one activity page
 * request at a time, and scrolling fades the transparent title bar in over the header.
 */
package com.ixtetia.oolagongyi.colleges

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.brand.view.ActivityHeadCommonLayout
import com.ixtetia.oolagongyi.colleges.adapter.CollegesActivityAdapter
import com.ixtetia.oolagongyi.colleges.carbon.CollegesCarbonRankActivity
import com.ixtetia.oolagongyi.colleges.view.CollegesActivityHeadLayout
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleSchool
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolHomeStatistics
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.links.BannerRouter
import com.zad.adapter.base.MultiItemTypeAdapter

import kotlin.jvm.JvmStatic

/**
 * 高校活动首页
 */
class CollegesActivityActivity : KotlinBaseMvpListActivity<CollegesContract.CollegesView, SchoolHomePresenter>(),
        CollegesContract.CollegesView, ActivityHeadCommonLayout.BannerClickListener, CollegesActivityHeadLayout.RankClickListener {
    override fun getBaseLayoutId(): Int {
        return R.layout.activity_base_layout_2
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable = getCompositeDisposable()

    override fun getTitleText(): String = "高校活动"

    /**
     * Shared with the adapter; adapter positions are offset by one for the header. An entry may be
     * null, which is the empty or failed placeholder row, or a SchoolActivity with isLoadMore set,
     * which is the trailing load-more row.
     */
    private val activities by lazy { arrayListOf<SchoolActivity?>() }

    /**
     * Set to true in loadData and cleared by every activities callback, whether it succeeds or
     * fails.
     */
    private var loading = false

    override fun initData() {
        onRetry()
    }


    /**
     * Only the statistics callbacks dismiss the loading indicator shown here, so the indicator
     * tracks that one request.
     */
    override fun onRetry() {
        showLoading()
        refreshData()
        presenter?.loadBanners()
        presenter?.loadStatistics()
        presenter?.loadRecycleSchool()
        presenter?.loadRecycleSchools()
    }

    override fun createPresenter(): SchoolHomePresenter {
        return SchoolHomePresenter()
    }

    override fun initView() {
        super.initView()
        setContentBackground(R.color.color_F5F5F5)
        // The bar starts invisible with a white back icon because it overlays the header;
        // onRecyclerScrolled raises its alpha as the page scrolls.
        titleBar?.apply {
            hideBottomLine()
            setBackAlpha(0.0f)
            setTitleStringAlpha(0.0f)
            setBackIcon(R.mipmap.icon_back_white60) { finish() }
        }
        recyclerView?.apply {
            // The count check keeps a single decoration if initView runs again; the header count
            // of 1 matches the one header added below.
            if (itemDecorationCount == 0) {
                val gridSpacingItemDecoration = GridSpacingItemDecoration(1, 0, false)
                gridSpacingItemDecoration.setHeaderCount(1)
                addItemDecoration(gridSpacingItemDecoration)
            }
            addHeaderView(headLayout)
        }
    }


    override fun initListener() {
        super.initListener()
        headLayout.setBannerListener(this)
        addScrollListener()

        adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, i: Int) {
                // Position i counts the header, so a tap at position 3 reads activities[2]. A
                // load-more row fetches the next page instead of opening a detail.
                val activity = activities[i - 1]
                activity?.run {
                    if (activity.isLoadMore == true) {
                        this@CollegesActivityActivity.loadData()
                    } else {
                        CollegesActivityDetailActivity.launch(this@CollegesActivityActivity, id)
                    }
                }
            }
        })
    }

    override fun createAdapter(): CollegesActivityAdapter {
        return CollegesActivityAdapter(this, activities)
    }

    override fun onRecyclerScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        //计算背景颜色透明比例
        val alpha = getScrollPercent(headerHeight)
        if (alpha >= 1) {
            titleBar?.run {
                showBottomLine()
                setBackIcon(R.mipmap.icon_back_black60) { finish() }
            }
        } else {
            titleBar?.run {
                hideBottomLine()
                setBackIcon(R.mipmap.icon_back_white60) { finish() }
            }
        }
        titleBar?.run {
            setBackAlpha(alpha)
            setTitleStringAlpha(alpha)
        }
    }


    override fun onBannerClick(banner: Banner) {
        BannerRouter.dispatchBannerFromActivity(this, banner, subscriber)
    }

    override fun showStatistics(statistics: SchoolHomeStatistics?) {
        dismissLoading()
        headLayout.updateStatistics(statistics)
    }

    override fun showStatisticsError(code: Int, message: String?) {
        dismissLoading()
        onRequestError(code, message)
    }

    override fun showRecycleSchools(list: List<RecycleSchool>?) {
        headLayout.updateCarbonRank(list)
    }

    override fun showRecycleSchool(school: RecycleSchool?) {
        headLayout.updateLastHelpSchool(school)
    }

    override fun showBanners(banners: List<Banner>?) {
        headLayout.updateBanners(banners)
    }

    /**
     * Only position 0 sets the banner height, taken from that image's imgHeight; a null bean
     * changes nothing.
     */
    override fun showBannerImage(position: Int, bean: ImageBean?) {
        bean?.run {
            if (position == 0) {
                headLayout.setBannerDynamicHeight(imgHeight)
            }
            headLayout.updateBanner(position, this)
        }
    }


    /**
     * Built lazily on first use. It sends rank and banner clicks back to this activity and fills
     * the row width with a wrap-content height (-1 and -2).
     */
    private val headLayout by lazy {
        CollegesActivityHeadLayout(this).apply {
            listener = this@CollegesActivityActivity
            setBannerListener(this@CollegesActivityActivity)
            layoutParams = RecyclerView.LayoutParams(-1, -2)
        }
    }

    /**
     * The dp_200 dimension in pixels, used as the scroll distance at which the title bar becomes
     * fully opaque.
     */
    private val headerHeight: Float by lazy { ResourceUtils.getDimension(R.dimen.dp_200).toFloat() }

    override fun onRankClick() {
        CollegesCarbonRankActivity.start(this)
    }


    /**
     * Replaces the whole list. With pageIndex 1 and total 3, 1 < 3, so a load-more row follows the
     * items. A null or empty list leaves a single null placeholder.
     */
    override fun showActivities(total: Int, list: List<SchoolActivity>?) {
        loading = false
        activities.clear()
        if (list?.isNotEmpty() == true) {
            activities.addAll(list)
            if (pageIndex < total) {
                activities.add(SchoolActivity().apply { isLoadMore = true })
            }
        } else {
            activities.add(null)
        }
        finishRefresh(total)
    }

    /**
     * Rows already shown are kept and only a toast appears. If there are none, a null placeholder
     * is added and the refresh finishes with total 0.
     */
    override fun showActivitiesError(code: Int, message: String?) {
        loading = false
        if (activities.isNotEmpty()) {
            ToastUtils.showShortToast(message)
        } else {
            activities.add(null)
            finishRefresh(0)
        }
    }

    /**
     * The trailing load-more row is removed first and added back only while pageIndex is below
     * total, so an empty page ends the list without one.
     */
    override fun appendActivities(total: Int, list: List<SchoolActivity>?) {
        loading = false
        activities[activities.lastIndex]?.run {
            if (isLoadMore == true) {
                activities.removeAt(activities.size - 1)
            }
        }
        if (list?.isNotEmpty() == true) {
            activities.addAll(list)
            if (pageIndex < total) {
                activities.add(SchoolActivity().apply { isLoadMore = true })
            }
        }
        finishLoadMore(total)
    }

    /**
     * The list is left untouched, so any load-more row stays and can be tapped to retry.
     */
    override fun showMoreActivitiesError(code: Int, message: String?) {
        loading = false
        ToastUtils.showShortToast(message)
    }

    /**
     * Calls made while a page request is pending are dropped; each request asks for 10 items.
     */
    override fun loadData() {
        if (!loading) {
            loading = true
            presenter?.loadActivities(pageIndex, 10)
        }
    }


    companion object {

        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, CollegesActivityActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        headLayout.releaseBanner()
    }
}
