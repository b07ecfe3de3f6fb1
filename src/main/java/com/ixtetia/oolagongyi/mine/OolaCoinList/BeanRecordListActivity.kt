/*
 * Shows a header with the user's avatar and bean count above a paged list of bean records.
 * initData asks the presenter for the user info and starts the first page through onRetry.
 * loadData then requests the page at pageIndex and pageSize. Results return through
 * refreshRecords, loadMoreRecords and the error callbacks, which rewrite recordList in place; the
 * adapter was built on that same list. The header is added to the RecyclerView in initView and
 * passes its bean-intro click back here.
 */
package com.ixtetia.oolagongyi.mine.OolaCoinList

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.OolaRecord
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.mine.OolaCoinList.adapter.BeanRecordAdapter
import com.ixtetia.oolagongyi.mine.OolaCoinList.view.BeanRecordListHeadLayout
import com.ixtetia.oolagongyi.oolabeans.OlaBeansIntroActivity

/**
 * 噢啦豆记录：头部显示头像和噢啦豆数量，下面分页列出流水
 */
class BeanRecordListActivity :
    KotlinBaseMvpListActivity<OolaCoinListContract.CreditLogView, OolaCoinListPresenterImpl>(),
    OolaCoinListContract.CreditLogView, BeanRecordListHeadLayout.OnKnowBeanClickListener {

    companion object STARTER {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, BeanRecordListActivity::class.java))
        }
    }

    /**
     * Created on first access. initView sets its listener and adds it as the list header, and
     * showUserInfo binds user data into it.
     */
    private val headLayout by lazy { BeanRecordListHeadLayout(this) }

    /**
     * The adapter holds this same list. A single null entry shows the empty tip.
     */
    private val recordList = arrayListOf<OolaRecord?>()

    override fun getBaseLayoutId(): Int {
        return R.layout.activity_base_layout_2
    }

    override fun getTitleText(): String {
        return "噢啦豆记录"
    }

    /**
     * The user info and the first record page are requested separately. The header fills in
     * through showUserInfo, while onRetry shows the loading state for the list.
     */
    override fun initData() {
        presenter?.loadUserInfo()
        onRetry()
    }

    override fun loadData() {
        // pageIndex and pageSize come from the list base class, so this call always asks for
        // whatever page the base class is on.
        presenter?.loadRecords(pageIndex, pageSize)
    }

    override fun createAdapter(): BeanRecordAdapter {
        return BeanRecordAdapter(this, recordList)
    }

    override fun createPresenter(): OolaCoinListPresenterImpl {
        return OolaCoinListPresenterImpl()
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun onRetry() {
        showLoading()
        refreshData()
    }

    override fun initView() {
        super.initView()
        headLayout.listener = this
        recyclerView?.also {
            // RecyclerView.LayoutParams make the header span the list's full width and take only
            // the height of its content.
            headLayout.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            it.addHeaderView(headLayout)
        }
    }

    override fun refreshRecords(list: List<OolaRecord>?, totalPage: Int) {
        hideLoading()
        recordList.clear()
        // A refresh replaces the whole list. A null or empty first page becomes a single null
        // entry, which the adapter shows as the empty tip.
        if (list.isNullOrEmpty()) {
            recordList.add(null)
        } else {
            recordList.addAll(list)
        }
        finishRefreshWithData(totalPage)
    }

    override fun loadMoreRecords(list: List<OolaRecord>?, totalPage: Int) {
        // An empty next page appends nothing and only stops the refresh indicator, so the list
        // stays as it was.
        if (list.isNullOrEmpty()) {
            stopRefresh()
        } else {
            recordList.addAll(list)
            finishLoadMore(totalPage)
        }
    }

    override fun showRefreshError(code: Int, message: String?) {
        hideLoading()
        ToastUtils.showShortToast(message)
        // A failed refresh drops any earlier records and leaves only the empty-tip entry.
        recordList.clear()
        recordList.add(null)
        // The page count is passed as 1 for the single placeholder page.
        finishRefreshWithData(1)
    }

    override fun showLoadMoreError(code: Int, message: String?) {
        ToastUtils.showShortToast(message)
        stopRefresh()
    }

    override fun showUserInfo(infor: UserInformation?) {
        headLayout.bindUserInfo(infor)
    }

    /**
     * A failed user-info request leaves the header as it was and shows no message.
     */
    override fun showUserInfoError(code: Int, message: String?) {
    }

    override fun onKnowBeanClick() {
        OlaBeansIntroActivity.start(this)
    }
}
