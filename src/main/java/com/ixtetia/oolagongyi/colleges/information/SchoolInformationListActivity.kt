/*
 * Paginated list of information items for one school, built on KotlinBaseMvpListActivity, which
 * supplies pageIndex, pageSize, refreshLayout, adapter and the finish helpers. initData reads the
 * school id, shows loading and starts a refresh, and loadData hands the current page position to
 * the presenter. The presenter's callbacks write into informationList, the same list the adapter
 * from createAdapter renders, and then call the base helpers to end the refresh or load-more. A
 * refresh failure with nothing on screen shows a full-page state, and otherwise shows only a
 * toast. Tapping a row opens the detail screen with that item's id.
 */
package com.ixtetia.oolagongyi.colleges.information

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.colleges.index.adapter.SchoolInformationAdapter
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolInformation
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.zad.adapter.base.MultiItemTypeAdapter

class SchoolInformationListActivity : KotlinBaseMvpListActivity<SchoolInformationContract.ListView2, InformationListPresenter>()
        , SchoolInformationContract.ListView2 {

    companion object Navigator {
        @JvmStatic
        fun start(context: Context, schoolId:Int?){
            context.startActivity(Intent(context,SchoolInformationListActivity::class.java).apply {
                putExtra(KEY_SCHOOL_ID, schoolId)
            })
        }
        private const val KEY_SCHOOL_ID = "schoolIdKey"
    }

    /**
     * This instance is given to the adapter, so it must be changed in place rather than replaced.
     */
    private val informationList by lazy { arrayListOf<SchoolInformation>() }
    private var schoolId:Int? = null

    override fun loadData() {
        presenter?.loadList(schoolId,pageIndex,pageSize)
    }

    override fun createPresenter():InformationListPresenter = InformationListPresenter()

    override fun initData() {
        schoolId = intent.getIntExtra(KEY_SCHOOL_ID,-1)
        showLoading()
        refreshData()
    }

    override fun createAdapter(): SchoolInformationAdapter {
        // Margins are enabled here, unlike in the index section, so each card gets dp_15 above and
        // below.
        return SchoolInformationAdapter(this, informationList).apply { marginsEnabled = true }
    }

    override fun getPageTitle(): String  = "高校资讯"

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable  = getCompositeDisposable()

    override fun onRefreshFailed(code: Int, message: String?) {
        hideLoading()
        refreshLayout?.finishRefresh()
        // An error state replaces the page only when no items are showing; existing items stay,
        // and the message is shown as a toast.
        if(informationList.isEmpty()) {
            if (code == ResponseError.NETWORK_BUSY.code) {
                showLoadingState(4096, message)
            } else {
                showLoadingState(2457, message)
            }
        } else {
            ToastUtils.showShortToast(message)
        }
    }

    override fun onLoadMoreFailed(code: Int, message: String?) {
        // A failed load-more only stops the load-more indicator and shows a toast; the list is not
        // changed.
        refreshLayout?.finishLoadMore()
        ToastUtils.showShortToast(message)
    }

    override fun onListRefreshed(pages: Int, list: List<SchoolInformation>?) {
        hideLoading()
        // Clearing before the check means an empty refresh also wipes the old items, and showData
        // then receives the empty list.
        informationList.clear()
        if(list.isNullOrEmpty()) {
            showData(informationList)
        }else {
            informationList.addAll(list)
            finishRefreshWithData(pages)
        }
    }

    override fun onListAppended(pages: Int, list: List<SchoolInformation>?) {
        // An empty page ends the load-more without calling finishLoadMore(pages), so pages is not
        // passed on.
        if(list.isNullOrEmpty()) {
            refreshLayout?.finishLoadMore()
        }else {
            // New items go after the existing ones, and finishLoadMore(pages) receives the
            // server's page count.
            informationList.addAll(list)
            finishLoadMore(pages)
        }
    }

    override fun initListener() {
        // Calling super keeps the base class's listener setup before the item click handler is
        // added.
        super.initListener()

        adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The position indexes informationList, the list the adapter renders, and the
                // item's id is passed to the detail screen.
                SchoolInformationDetailActivity.start(this@SchoolInformationListActivity,informationList[position].id)
            }
        })
    }

}
