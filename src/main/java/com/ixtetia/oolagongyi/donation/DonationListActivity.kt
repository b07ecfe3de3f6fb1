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
     * The adapter is built on this same list, so clearing or appending here changes what it shows.
     * Never reassign it.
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

    override fun getLayoutId(): Int = R.layout.activity_base_layout_2

    override fun createPresenter(): DonationListPresenter = DonationListPresenter()

    override fun getTitleText(): String = "星禾捐赠"

    override fun initView() {
        super.initView()
        findViewById<FrameLayout>(R.id.fyContainer)?.setBackgroundResource(R.color.color_F5F5F5)
        hideTitleBackButton()?.apply {
            hideBottomLine()
            setBackAlpha(0.0f)
        }
    }

    override fun initListener() {
        super.initListener()
        getRecyclerView()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // RecyclerView reports only per-event deltas, so the offset is summed here.
            var totalDy = 0f
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalDy += dy
                // the title bar background fades in over the first dp_100 of scrolling
                val alpha = (totalDy / dp100Px).let {
                    // Clamp to 0..1. For example, if dp_100 is 300px, a 150px scroll gives 0.5 and
                    // 450px gives 1.
                    if (it > 1) 1f else if (it < 0) 0f else it
                }
                hideTitleBackButton()?.setBackAlpha(alpha)
            }

        })
        getListAdapter()?.setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {
            override fun onItemChildClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // Position indexes donationList directly, which matches the adapter because both
                // share the list.
                donationList[position].apply {
                    when (view.id) {
                        R.id.iv_image -> ImagesShowActivity.startWithTransition(
                            this@DonationListActivity,
                            imageList as? ArrayList<String>,
                            0,
                            view as? ImageView
                        )
                        R.id.tv_project, R.id.v_right_more -> {
                            WelfareProjectDetailActivity.NAVIGATOR.open(
                                this@DonationListActivity,
                                projectId ?: 0
                            )
                        }
                    }
                }
            }
        })
    }

    override fun onFirstLoad() {
        reloadList()
    }

    override fun onFirstPageLoaded(page: Int, dataList: MutableList<Donation>?) {
        initData()
        // Clear before adding so a refresh replaces the old rows. A null or empty first page shows
        // the empty state instead.
        donationList.clear()
        if (!dataList.isNullOrEmpty()) {
            donationList.addAll(dataList)
            onRefreshSuccess(page)
            // The footer is styled only after the first non-empty page arrives.
            applyFooterBackground()
        } else {
            showEmpty(donationList)
        }
    }

    override fun onMoreError(code: Int?, msg: String?) {
        onLoadMoreFailed()
        // Only codes accepted by isShowableError get a toast. On a first-page error, the error
        // view is shown regardless.
        if (isShowableError(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun onFirstPageError(code: Int?, msg: String?) {
        initData()
        if (isShowableError(code)) {
            ToastUtils.showShortToast(msg)
        }
        showError(donationList, msg, true)
    }

    override fun reloadList() {
        // Page 1 makes the presenter deliver the result to onFirstPageLoaded instead of appending.
        setCurrentPage(1)
        prepareRefresh()
        requestDonations()
    }

    override fun getSubscriber(): io.reactivex.r0.b = getDisposables()

    override fun onMoreLoaded(page: Int, dataList: MutableList<Donation>?) {
        // A null list counts as a failed load. An empty list is appended and reported as success.
        if (dataList != null) {
            donationList.addAll(dataList)
            onLoadMoreSuccess(page)
        } else {
            onLoadMoreFailed()
        }
    }

    override fun createAdapter(): DonationAdapter = DonationAdapter(this, donationList)

    protected override fun requestDonations() {
        endLoading()?.loadDonations(
            getCurrentPage(),
            getPageSize()
        )
    }

    private fun applyFooterBackground() {
        // The flag limits setBgColor to a single call for the activity's lifetime.
        if (isFooterStyled) {
            (getRefreshLayout()?.refreshFooter as? CustomRefreshFooter)?.setBgColor(R.color.color_F5F5F5)
            isFooterStyled = false
        }
    }
}
