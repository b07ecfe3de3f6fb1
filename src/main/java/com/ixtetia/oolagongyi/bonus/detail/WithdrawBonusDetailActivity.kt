/*
 * Shows the detail of one bonus withdrawal record as a list screen: a header view carries the
 * record's own fields and the rows below it are its related orders. The record id comes in as an
 * intent extra and is stored in initData before refreshData runs, so loadData can pass it to the
 * presenter. The presenter answers through showDetail or onDetailError, and both hide the loading
 * indicator. Paging is switched off, so one response fills the whole list.
 */
package com.ixtetia.oolagongyi.bonus.detail

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.activity.CustomerServiceActivity
import com.ixtetia.oolagongyi.bonus.BonusContract
import com.ixtetia.oolagongyi.bonus.adapters.WithdrawBonusDetailAdapter
import com.ixtetia.oolagongyi.bonus.views.BonusDetailHeadLayout
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.BonusApplyDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.RelatedOrder
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.frame.toast.ToastUtils

class WithdrawBonusDetailActivity : KotlinBaseMvpListActivity<BonusContract.BonusDetailView, WithdrawBonusDetailPresenter>(), BonusContract.BonusDetailView {

    private var customerServiceButton : ImageView? = null

    companion object {
        @JvmStatic
        fun start(context: Context, recordId: String) {
            // The extra key must match the one read back in initData, or the screen loads with a
            // null id.
            Intent(context, WithdrawBonusDetailActivity::class.java)
                    .apply { putExtra("RECORD_ID", recordId) }
                    .also { context.startActivity(it) }
        }
    }

    /**
     * Stays null until initData runs, and is passed on unchanged even when the extra was missing.
     */
    private var recordId:String? = null

    /**
     * The adapter holds this same list instance, so showDetail refills it in place instead of
     * replacing it.
     */
    private val relatedOrders : ArrayList<RelatedOrder> by lazy { ArrayList<RelatedOrder>() }
    private val detailAdapter : WithdrawBonusDetailAdapter by lazy { WithdrawBonusDetailAdapter(this@WithdrawBonusDetailActivity, relatedOrders) }

    /**
     * Uses RecyclerView.LayoutParams because the header is added as a row inside the list, at full
     * width and content height.
     */
    private val headLayout : BonusDetailHeadLayout by lazy {
        BonusDetailHeadLayout(this@WithdrawBonusDetailActivity).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * The presenter's request subscriber is handed this container, so the request is tied to this
     * screen's disposables.
     */
    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun initData() {
        recordId = intent?.getStringExtra("RECORD_ID")
        refreshData()
    }

    override fun loadData() {
        showLoading()
        presenter?.loadDetail(recordId)
    }

    override fun initListener() {
        super.initListener()

        // Fades in the title bar background over the first 100dp of scrolling.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            // Adds up every vertical delta since the listener was attached, so it tracks the
            // absolute scroll position.
            private var scrollOffset : Float = 0f

            private val scrollThresholdProvider by lazy {  ResourceUtils.getDimen(R.dimen.dp_100)}
            private val scrollThreshold : Int
                get() = scrollThresholdProvider.toInt()

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                // For example, with a 300px threshold and 150px scrolled, percent is 0.5. Past
                // 300px it clamps to 1, and below zero it clamps to 0.
                val percent = scrollOffset / scrollThreshold
                val newPercent = when {
                    percent > 1 -> 1f
                    percent < 0 -> 0f
                    else -> {
                        percent
                    }
                }
                titleBar?.setBackAlpha(newPercent)
            }
        })

        // The button is only assigned in initView, so no listener is attached unless that lookup
        // has already run and found the view.
        customerServiceButton?.setOnClickListener {
            CustomerServiceActivity.start(this@WithdrawBonusDetailActivity)
        }
    }

    override fun initView() {
        super.initView()

        // The base layout may not contain this action view; when it is missing, no customer
        // service button is shown.
        val cServiceBtn = findViewById<ImageView>(R.id.iv_home_action)

        if (cServiceBtn != null) {
            customerServiceButton = cServiceBtn
            cServiceBtn.visibility = View.VISIBLE
            // The size and position are only changed when the parent is a FrameLayout; otherwise
            // the cast yields null and the block is skipped.
            val lp = cServiceBtn.layoutParams as? FrameLayout.LayoutParams
            lp?.run {
                this.width = ResourceUtils.getDimen(R.dimen.dp_45)
                // Copies the width so the button is square.
                this.height = this.width
                this.gravity = Gravity.RIGHT or Gravity.BOTTOM
                this.rightMargin = ResourceUtils.getDimen(R.dimen.dp_15)
                this.bottomMargin = ResourceUtils.getDimen(R.dimen.dp_50)
            }
            cServiceBtn.setImageResource(R.mipmap.icon_customer_service)
        }

        recyclerView?.addHeaderView(headLayout)
        recyclerView?.setBackgroundResource(R.color.color_F5F5F5)
        setContentBackground(R.color.color_F5F5F5)
    }

    override fun onDetailError(errorCode: Int, errorInfo: String?) {
        hideLoading()
        ToastUtils.showShortToast(errorInfo)
        onRequestError(errorCode, errorInfo)
    }

    override fun createPresenter() = WithdrawBonusDetailPresenter()

    override fun createAdapter() = detailAdapter

    /**
     * The header is bound even for a null detail. The rows are only replaced when relatedRecords
     * is non-null, so otherwise the earlier rows stay.
     */
    override fun showDetail(detail: BonusApplyDetail?) {
        hideLoading()
        headLayout.bindDetail(detail)
        detail?.relatedRecords?.let {
            relatedOrders.clear()
            relatedOrders.addAll(it)
            detailAdapter.notifyDataSetChanged()
        }
        // Ends the refresh state after every successful response, even when no related rows came
        // back.
        finishRefreshWithData(1)
    }

    /**
     * Left empty because isLoadMoreEnabled returns false.
     */
    override fun loadMoreData() {}
    override fun isLoadMoreEnabled() = false

    override fun getTitleText() = "订单详情"
    override fun getBaseLayoutId() = R.layout.activity_base_layout_2
}
