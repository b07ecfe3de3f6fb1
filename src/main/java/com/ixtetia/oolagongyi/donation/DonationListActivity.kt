/*
 * Shows a paged, pull-to-refresh list of donations backed by DonationListPresenter. Loading starts
 * in initData through onRetry, which resets to page 1. loadData asks the presenter for pageIndex
 * and pageSize, and the presenter answers through onFirstPageLoaded or onMoreLoaded, or the
 * matching error method. donationList is one list shared with DonationAdapter, so clearing or
 * appending to it changes what the adapter shows, and click positions index straight into it.
 * Scrolling fades the title bar background in, and item clicks open the image viewer or the
 * project detail screen.
 */
package com.ixtetia.oolagongyi.donation

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.Donation
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.refresh.CustomRefreshFooter
import com.ixtetia.oolagongyi.donation.adapter.DonationAdapter
import com.ixtetia.oolagongyi.images.ImagesShowActivity
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity
import com.zad.adapter.base.MultiItemTypeAdapter

class DonationListActivity :
    KotlinBaseMvpListActivity<DonationContract.DonationView, DonationContract.DonationPresenter>(),
    DonationContract.DonationView {

    /**
     * The same instance is handed to DonationAdapter in createAdapter, so it must be mutated in
     * place and never reassigned.
     */
    private val donationList by lazy { arrayListOf<Donation>() }
    private val dp100Px by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.dp_100) }
    // true until the refresh footer background has been applied once
    private var isFooterStyled = true

    companion object Starter {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, DonationListActivity::class.java))
        }
    }

    override fun getBaseLayoutId(): Int = R.layout.activity_base_layout_2

    override fun createPresenter(): DonationListPresenter = DonationListPresenter()

    override fun getTitleText(): String = "星禾捐赠"

    override fun initView() {
        super.initView()
        findViewById<FrameLayout>(R.id.fyContainer)?.setBackgroundResource(R.color.color_F5F5F5)
        titleBar?.apply {
            hideBottomLine()
            // The title bar starts fully transparent, and the scroll listener below raises its
            // alpha.
            setBackAlpha(0.0f)
        }
    }

    override fun initListener() {
        super.initListener()
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // This is a running sum of dy for the listener's lifetime, so alpha follows the
            // absolute scroll offset, and scrolling back up lowers it again.
            var totalDy = 0f
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalDy += dy
                // the title bar background fades in over the first dp_100 of scrolling
                val alpha = (totalDy / dp100Px).let {
                    // Clamps the ratio to the range 0 to 1. For example, if dp100Px is 300, a
                    // total scroll of 150 gives 0.5, and a total scroll of 450 gives 1.
                    if (it > 1) 1f else if (it < 0) 0f else it
                }
                titleBar?.setBackAlpha(alpha)
            }

        })
        adapter?.setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {
            override fun onItemChildClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // The position indexes donationList directly because the adapter was built on this
                // same list.
                donationList[position].apply {
                    when (view.id) {
                        R.id.iv_image -> ImagesShowActivity.startWithTransition(
                            this@DonationListActivity,
                            imageList as? ArrayList<String>,
                            0,
                            view as? ImageView
                        )
                        R.id.tv_project, R.id.v_right_more -> {
                            WelfareProjectDetailActivity.open(
                                this@DonationListActivity,
                                projectId ?: 0
                            )
                        }
                    }
                }
            }
        })
    }

    override fun initData() {
        onRetry()
    }

    override fun onFirstPageLoaded(page: Int, dataList: MutableList<Donation>?) {
        dismissLoading()
        // Clearing first makes a reload replace the old rows rather than append to them. A null or
        // empty page leaves the list empty and hands it to showData.
        donationList.clear()
        if (!dataList.isNullOrEmpty()) {
            donationList.addAll(dataList)
            finishRefreshWithData(page)
            // Runs after the first non-empty page. The footer colour is set only once because of
            // isFooterStyled.
            applyFooterBackground()
        } else {
            showData(donationList)
        }
    }

    override fun onMoreError(code: Int?, msg: String?) {
        stopRefresh()
        // The toast appears only when isNotBlocked accepts the code. Rows already loaded are kept.
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun onFirstPageError(code: Int?, msg: String?) {
        dismissLoading()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
        // The list is not cleared on error, so rows from earlier loads are passed to showData
        // along with the message.
        showData(donationList, msg, true)
    }

    override fun onRetry() {
        // Resetting pageIndex to 1 makes the presenter route the reply to the first-page
        // callbacks.
        pageIndex = 1
        showLoading()
        loadData()
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable = getCompositeDisposable()

    override fun onMoreLoaded(page: Int, dataList: MutableList<Donation>?) {
        // A null page stops the indicator without appending anything. An empty non-null page still
        // goes through finishLoadMore.
        if (dataList != null) {
            donationList.addAll(dataList)
            finishLoadMore(page)
        } else {
            stopRefresh()
        }
    }

    override fun createAdapter(): DonationAdapter = DonationAdapter(this, donationList)

    protected override fun loadData() {
        presenter?.loadDonations(
            pageIndex,
            pageSize
        )
    }

    private fun applyFooterBackground() {
        if (isFooterStyled) {
            (refreshLayout?.refreshFooter as? CustomRefreshFooter)?.setBgColor(R.color.color_F5F5F5)
            isFooterStyled = false
        }
    }
}
