/*
 * Lists the user's donation records under a header that shows the bean total, paging through the
 * base list activity. initData calls startLoading, which resets pageIndex to 1, and loadData asks
 * the presenter for a page of records and, on page 1 only, the bean total. The presenter's
 * callbacks fill records, the same list the adapter was built with, and then call the base finish
 * methods with the total page count. The header view shifts adapter positions by one, and the
 * title bar fades in as the list scrolls.
 */
package com.ixtetia.oolagongyi.mine.donation

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.DonateInformation
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.view.refresh.CustomRefreshFooter
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.mine.donation.dialog.CertificateDialogFragment
import com.ixtetia.oolagongyi.mine.donation.view.RecordsHeadLayout
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity
import com.ixtetia.oolagongyi.welfare.OlaWelfareActivity
import com.zad.adapter.base.MultiItemTypeAdapter

class DonationRecordsActivity : KotlinBaseMvpListActivity<DonationRecordContract.View2, DonationRecordPresenter>(), DonationRecordContract.View2 {

    companion object{

        @JvmStatic
        fun start(context: Context){
            context.startActivity(Intent(context,DonationRecordsActivity::class.java))
        }
    }


    /**
     * Passed to the adapter in createAdapter, so changes here are what the list shows; a single
     * null entry is the empty-state row.
     */
    private val records by lazy { arrayListOf<DonateInformation?>() }
    private val headLayout by lazy { RecordsHeadLayout(this).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) } }
    private val titleBarThreshold by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.dp_200).toFloat() }
    /**
     * Makes sure the no-more-data tip is set on the footer only once.
     */
    private var needNoMoreTip = true

    override fun initData() {
        startLoading()
    }

    private fun showNoMoreTip() {
        if (needNoMoreTip) {
            (refreshLayout?.refreshFooter as? CustomRefreshFooter)?.run {
                setNoMoreDataTip("- 没有更多捐赠记录了 -")
            }
            needNoMoreTip = false
        }
    }

    override fun loadData() {
        presenter?.run {
            loadRecords(pageIndex, pageSize)
            // The header total is fetched only with the first page, so load-more requests do not
            // refetch it.
            if (pageIndex == 1) loadBeanNum()
        }
    }

    private fun startLoading() {
        showLoading()
        // The page is reset before loadData reads it, so a restart always asks for page 1.
        pageIndex = 1
        loadData()
    }

    override fun showBeanNum(beans: Int) {
        headLayout.setOlaBeanNum(beans)
    }

    override fun showRecords(page: Int, list: List<DonateInformation?>?) {
        hideLoading()
        headLayout.setIntroShow(true)
        records.clear()
        // An empty or null first page becomes one null entry, so the adapter draws the empty-state
        // row.
        if (list.isNullOrEmpty()) {
            records.add(null)
        } else {
            records.addAll(list)
        }
        // page holds the total page count from the presenter, not the page that was loaded.
        finishRefreshWithData(page)
        showNoMoreTip()
    }

    override fun appendRecords(page: Int, list: List<DonateInformation?>?) {
        // An empty later page ends paging instead of adding nothing.
        if (list.isNullOrEmpty()) {
            refreshLayout?.finishLoadMoreWithNoMoreData()
        } else {
            records.addAll(list)
            finishLoadMore(page)
        }
    }

    override fun onRecordsFailed(code: Int, message: String?) {
        hideLoading()
        headLayout.setIntroShow(false)
        ToastUtils.showShortToast(message)
        // When rows are already shown, a failed refresh keeps them and only shows the toast.
        if (records.isNullOrEmpty()) {
            // A network-busy code offers a retry state; any other error shows the empty-state row,
            // with the page count set to 1.
            if (code == ResponseError.NETWORK_BUSY.code) {
                showLoadingState(STATE_RETRY, message)
            } else {
                records.clear()
                records.add(null)
                finishRefreshWithData(1)
            }
        }
    }

    override fun onAppendFailed(code: Int, message: String?) {
        ToastUtils.showShortToast(message)
        // A failed load-more stops further paging, and the rows already loaded stay.
        refreshLayout?.finishLoadMoreWithNoMoreData()
    }

    override fun onBeanNumFailed(code: Int, message: String?) {
        // A failed bean request shows 0 in the header.
        showBeanNum(0)
    }

    override fun initListener() {
        super.initListener()
        addScrollListener()
        adapter?.run {
            // Adapter positions are shifted by one because of the header layout
            setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    // The header takes position 0, so tapping the first record gives position 1
                    // and reads records[0]. The empty-state null entry makes run skip the tap.
                    records[position - 1]?.run {
                        WelfareProjectDetailActivity.open(this@DonationRecordsActivity, this.projectId)
                    }
                }
            })
            setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {
                override fun onItemChildClick(view: View, holder: RecyclerView.ViewHolder?, position: Int) {
                    when(view.id) {
                        R.id.tvLook -> {
                            records[position - 1]?.run {
                                // The certificate is looked up by the record id, while a row tap
                                // opens the project by projectId.
                                CertificateDialogFragment.newInstance().showOrderCertificate(this@DonationRecordsActivity, this.id)
                            }
                        }
                        R.id.tvButton -> {
                            OlaWelfareActivity.start(this@DonationRecordsActivity, null, false)
                            // Closes this screen, so going back from the welfare screen does not
                            // return here.
                            finish()
                        }
                    }
                }
            })
        }
    }

    override fun initView() {
        super.initView()
        recyclerView?.run {
            // Only the decoration at index 0 is removed before the one-column spacing decoration
            // is added.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(GridSpacingItemDecoration(1, ResourceUtils.getDimensionPixelSize(R.dimen.dp_20), false))
            addHeaderView(headLayout)
        }
        titleBar?.run {
            hideBottomLine()
            // The title bar starts fully transparent over the header.
            backAlpha = 0f
        }
    }

    override fun onRecyclerScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        super.onRecyclerScrolled(recyclerView, dx, dy)
        // alpha comes from the scroll distance measured against the threshold; at 1 or above the
        // bar is opaque and at 0 or below it is transparent.
        val alpha = getScrollPercent(titleBarThreshold)
        titleBar?.run {
            // The bottom line appears once the bar is fully opaque and hides when alpha drops
            // to 0; values in between leave it as it is.
            if (alpha >= 1) {
                showBottomLine()
            } else if (alpha <= 0) {
                hideBottomLine()
            }
            backAlpha = alpha
        }
    }

    override fun getBaseLayoutId(): Int {
        return R.layout.activity_base_layout_2
    }

    override fun getTitleText(): String {
        return "支持记录"
    }

    /**
     * The view's SubscriberHolder role is filled with the activity's CompositeDisposable, which
     * the presenter hands to its subscriptions.
     */
    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun createPresenter(): DonationRecordPresenter {
        return DonationRecordPresenter()
    }

    override fun createAdapter(): DonationRecordAdapter {
        return DonationRecordAdapter(this, records)
    }

}
