/*
 * Hosts a dynamic's detail page. It reads the id from the launching intent, shows loading and asks
 * the presenter for the detail, and the presenter answers through showDetail or showDetailError.
 * showDetail puts either the data fragment or the no-data fragment into fl_container and passes
 * intent flags on through a Bundle. The data fragment calls back onDataRefresh to end loading, and
 * a tap on the title bar asks it to reset its app bar. EventBus registration is held only while
 * the activity is paused, which lets startDetailCloseOthers finish detail pages left behind in the
 * back stack.
 */
package com.ixtetia.oolagongyi.dynamic.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.DynamicDetail
import com.ixtetia.oolagongyi.comm.event.CloseOtherDynamicDetailEvent
import com.ixtetia.oolagongyi.comm.utils.FragmentUtils
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicDetailActivity :
    KotlinBaseMvpActivity<DynamicDetailContract.DynamicDetailView, DynamicDetailPresenterImpl>(),
    DynamicDetailContract.DynamicDetailView, DynamicDetailDataFragment.OnDetailDataListener {

    private var dataFragment: DynamicDetailDataFragment? = null
    private var noDataFragment: DynamicDetailNoDataFragment? = null

    override fun initData() {
        // A missing extra yields -1, and that value is still passed to the presenter.
        val dynamicId = intent.getIntExtra("DYNAMIC_ID", -1)
        showLoading()
        presenter?.loadDetail(dynamicId)
    }

    override fun onRetry() {
        initData()
    }

    override fun getSubscriber(): CompositeDisposable = getCompositeDisposable()

    override fun onDataRefresh() {
        dismissLoading()
    }

    override fun initListener() {
        titleBar?.setOnClickListener {
            // Does nothing until showDetail has created the data fragment.
            dataFragment?.resetAppBar()
        }
    }

    override fun initView() {
        super.initView()
    }

    /**
     * dataFragment must already have been set by showDetail, or the !! throws. The data fragment
     * is hidden rather than removed, and the no-data fragment is added to the same container.
     */
    fun showNoDataFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.hide(dataFragment!!)
        noDataFragment = LanLoadBaseFragment.createFragment(DynamicDetailNoDataFragment::class.java, null)
        fragmentTransaction.add(R.id.fl_container, noDataFragment!!, "DynamicNoDataFragment")
        // Allowing state loss keeps the commit from throwing if it runs after the activity's state
        // has been saved.
        fragmentTransaction.commitAllowingStateLoss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseOtherDynamicDetailEvent(event: CloseOtherDynamicDetailEvent) {
        finish()
    }

    /**
     * Registering on pause and unregistering on resume means only instances out of the foreground
     * receive CloseOtherDynamicDetailEvent. The page currently in front is not registered and
     * stays open.
     */
    override fun onPause() {
        super.onPause()
        registerEventBus()
    }

    override fun onResume() {
        super.onResume()
        unregisterEventBus()
    }

    override fun showDetailError(code: Int, message: String?) {
        dismissLoading()
        // The toast depends on isNotBlocked, but onRequestError runs for every code.
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
        onRequestError(code, message)
    }

    override fun createPresenter(): DynamicDetailPresenterImpl = DynamicDetailPresenterImpl()

    override fun showDetail(detail: DynamicDetail?) {
        dismissLoading()
        val bundle = Bundle().apply {
            putSerializable("DYNAMIC_DETAIL", detail)
            putSerializable("IS_SCROLL_TAB", intent.getBooleanExtra("IS_SCROLL_TAB", false))
            putBoolean("IS_FROM_FANS_GROUP", intent.getBooleanExtra("IS_FROM_FANS_GROUP",false))
        }
        // Any of three cases picks the no-data page: a null detail, deleted == 1, or an official
        // entry whose showStatus is 0. The bundle is used only by the data fragment.
        if (detail == null || detail.deleted == 1 || detail?.official?.showStatus==0) {
            noDataFragment = LanLoadBaseFragment.createFragment(DynamicDetailNoDataFragment::class.java, null)
            FragmentUtils.addFragment(supportFragmentManager, noDataFragment!!, R.id.fl_container, null)
        } else {
            dataFragment = LanLoadBaseFragment.createFragment(DynamicDetailDataFragment::class.java, bundle)
            dataFragment?.setOnDynamicDetailDataListener(this)
            FragmentUtils.addFragment(supportFragmentManager, dataFragment!!, R.id.fl_container, null)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_base_single_fragment

    override fun getTitleText(): String = "动态"

    companion object {

        /**
         * The extra keys written here must match the ones read in initData and showDetail.
         */
        @JvmStatic
        fun startDetail(context: Context, dynamicId: Int, isScrollTab: Boolean, isFromFansGroup: Boolean = false) {
            val intent = Intent(context, DynamicDetailActivity::class.java)
            intent.putExtra("DYNAMIC_ID", dynamicId)
            intent.putExtra("IS_SCROLL_TAB", isScrollTab)
            intent.putExtra("IS_FROM_FANS_GROUP", isFromFansGroup)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startDetailClearTop(context: Context, dynamicId: Int, isScrollTab: Boolean, isFromFansGroup: Boolean = false) {
            val intent = Intent(context, DynamicDetailActivity::class.java)
            intent.putExtra("DYNAMIC_ID", dynamicId)
            intent.putExtra("IS_SCROLL_TAB", isScrollTab)
            intent.putExtra("IS_FROM_FANS_GROUP", isFromFansGroup)
            // With CLEAR_TOP, if an instance of this activity already exists in the task, the
            // activities above it are cleared instead of another page simply stacking on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startDetailCloseOthers(context: Context, dynamicId: Int, isScrollTab: Boolean = false, isFromFansGroup: Boolean = false) {
            val intent = Intent(context, DynamicDetailActivity::class.java)
            intent.putExtra("DYNAMIC_ID", dynamicId)
            intent.putExtra("IS_SCROLL_TAB", isScrollTab)
            intent.putExtra("IS_FROM_FANS_GROUP", isFromFansGroup)
            context.startActivity(intent)
            // Posted after startActivity returns, so the event closes detail pages that are
            // already paused and leaves the page in front open.
            EventBus.getDefault().post(CloseOtherDynamicDetailEvent())
        }

        // Opens the detail without scrolling to the tab
        @JvmStatic
        fun startDetailWithoutScrollTab(context: Context, dynamicId: Int, isFromFansGroup: Boolean = false) {
            startDetail(context, dynamicId, false, isFromFansGroup)
        }
    }
}
