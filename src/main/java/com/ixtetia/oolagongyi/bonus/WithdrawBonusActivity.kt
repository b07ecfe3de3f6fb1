/*
 * Shows a header layout with the bonus summary and a phone-binding prompt, followed by a list of
 * bonus apply records loaded through BonusListPresenterImpl. refreshData disposes pending requests
 * and then requests the header and the current list page as separate calls. An empty or failed
 * first page leaves one null entry in bonusList, which is handed to the adapter as its only row.
 * Tapping a row opens the detail screen. Returning from the phone-binding page refreshes the
 * header's phone tip.
 */
package com.ixtetia.oolagongyi.bonus

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.bonus.adapters.WithdrawBonusAdapter
import com.ixtetia.oolagongyi.bonus.detail.WithdrawBonusDetailActivity
import com.ixtetia.oolagongyi.bonus.views.WithdrawBonusHeadLayout
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.BonusApplyBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.BonusBean
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.zad.adapter.base.MultiItemTypeAdapter

class WithdrawBonusActivity : KotlinBaseMvpListActivity<BonusContract.BonusListView, BonusListPresenterImpl>(),
    BonusContract.BonusListView, WithdrawBonusHeadLayout.BindPhoneListener {

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, WithdrawBonusActivity::class.java))
        }
    }

    /**
     * Set when the phone-binding page is opened. Cleared on the next onResume, after the header's
     * phone tip has been refreshed.
     */
    private var needRefresh = false

    /**
     * Holds nullable entries because an empty or failed first page is stored as a single null
     * item.
     */
    private val bonusList by lazy { ArrayList<BonusApplyBean?>() }
    // create adapter
    private val bonusAdapter by lazy { WithdrawBonusAdapter(this, bonusList) }
    // create headLayout
    private val headLayout by lazy { WithdrawBonusHeadLayout(this).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) } }
    override fun createAdapter(): WithdrawBonusAdapter = bonusAdapter

    override fun getPageTitle(): String = "环保奖励金"

    override fun isRefreshEnabled(): Boolean = false

    override fun loadData() {
        presenter?.loadList(pageIndex, pageSize)
    }

    override fun onBindPhoneRequested() {
        LoginLauncher.openBindNewPhonePage(this, true)
        needRefresh = true
    }

    override fun createPresenter(): BonusListPresenterImpl = BonusListPresenterImpl()

    override fun appendList(pages: Int, list: List<BonusApplyBean>?) {
        // An empty later page adds nothing and only stops refreshing. A non-empty page is
        // appended, and finishLoadMore receives the page count from the result.
        if (list.isNullOrEmpty()) {
            stopRefresh()
        } else {
            bonusList.addAll(list)
            finishLoadMore(pages)
        }
    }

    override fun refreshList(pages: Int, list: List<BonusApplyBean>?) {
        // Clearing first keeps repeated refreshes from duplicating rows; for example, an empty
        // page 1 leaves bonusList as [null].
        bonusList.clear()
        if (list.isNullOrEmpty()) {
            bonusList.add(null)
        } else {
            bonusList.addAll(list)
        }
        finishRefreshWithData(pages)
    }

    override fun initData() = refreshData()

    override fun onRetry() {
        refreshData()
    }

    override fun showBonus(bonusBean: BonusBean?) {
        hideLoading()
        headLayout.bindBonus(bonusBean)
    }

    override fun onBonusError(code: Int, msg: String?) {
        hideLoading()
        ToastUtils.showShortToast(msg)
        onRequestError(code, msg)
    }

    override fun refreshData() {
        // Runs for initial data and on retry. The header and list requests have separate
        // subscribers, so either one can fail while the other still succeeds.
        disposeRequests()
        // loadHead
        presenter?.loadBonus()
        loadData()
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun initListener() {
        super.initListener()
        headLayout.listener = this
        bonusAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            // The position includes the header view added in initView, so position 1 maps to
            // bonusList[0]. A null placeholder entry opens nothing.
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // recyclerView header
                bonusList[position - 1]?.let { bean ->
                    WithdrawBonusDetailActivity.start(this@WithdrawBonusActivity, bean.id)
                }
            }
        })
    }

    override fun initView() {
        super.initView()
        recyclerView?.let {
            it.addHeaderView(headLayout)
            it.setBackgroundResource(R.color.color_F5F5F5)
        }
        setContentBackground(R.color.color_F5F5F5)
    }

    /**
     * The first onResume only clears this flag. Every later onResume reloads the bonus summary,
     * for example after returning from the detail or phone-binding page.
     */
    private var firstResume = true

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            headLayout.refreshPhoneTip()
            needRefresh = false
        }
        if (!firstResume) {
            presenter?.loadBonus()
        } else {
            firstResume = false
        }
    }

    override fun onListError(code: Int, msg: String?) {
        ToastUtils.showShortToast(msg)
        bonusList.clear()
        bonusList.add(null)
        // Replaces the list with a single null entry and reports one page, leaving only the
        // placeholder after a first-page error.
        finishRefreshWithData(1)
    }

    override fun onListLoadFailed(code: Int, msg: String?) {
        ToastUtils.showShortToast(msg)
        // A failed later page keeps the rows already loaded and only stops refreshing.
        stopRefresh()
    }
}
