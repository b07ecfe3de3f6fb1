/*
 * Shows the message center as a single-column list of message categories with unread counts,
 * loaded through CategoryPresenterImpl with pull-to-refresh and load-more turned off. The
 * presenter pushes results into showCategories or showError, and both work on messageList, the
 * list the adapter reads from. Tapping a category opens its notice list and sets a flag, so the
 * categories are fetched again on return.
 */
package com.ixtetia.oolagongyi.message

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.CategoryList
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.message.notice.MessageNoticeListActivity
import com.zad.adapter.base.MultiItemTypeAdapter

/**
 * 消息中心
 */
class MessageCenterListActivity : KotlinBaseMvpListActivity<MessageContract.CategoryView, CategoryPresenterImpl>(), MessageContract.CategoryView {

    /**
     * Set when a notice list is opened and not reset here, so once set, every later onResume
     * reloads the categories.
     */
    private var needsRefresh = false

    /**
     * The adapter is built on this same instance, so clearing or filling it changes what the
     * adapter shows.
     */
    private val messageList by lazy {
        ArrayList<CategoryList>()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MessageCenterListActivity::class.java))
        }
    }


    override fun loadData() {
        presenter?.loadCategories()
    }

    override fun initData() {
        refreshData()
    }

    override fun refreshData() {
        showLoading()
        loadData()
    }

    /**
     * The activity's composite disposable is what the presenter hands to each ResultSubscriber.
     */
    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun initListener() {
        super.initListener()
        adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The position indexes messageList directly, which lines up because the adapter
                // was created on this list.
                val item = messageList[position]
                MessageNoticeListActivity.launch(this@MessageCenterListActivity, item.id)
                // Reload the unread counts when coming back from the notice list
                needsRefresh = true
            }
        })
    }

    override fun createAdapter(): MultiItemTypeAdapter<CategoryList> {
        return MessageCenterListAdapter(this, messageList)
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            // Calling loadData rather than refreshData reloads without showLoading, so returning
            // to the screen shows no loading state.
            loadData()
        }
    }

    override fun getPageTitle(): String {
        return "消息中心"
    }

    override fun initView() {
        super.initView()
        recyclerView?.addItemDecoration(GridSpacingItemDecoration(1, ResourceUtils.getDimen(R.dimen.dp_5), false))
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun showError(code: Int, message: String?) {
        // The toast depends on isNotBlocked, but either way the loading state is hidden and the
        // current list is shown with the message.
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
        hideLoading()
        showData(messageList, message, true)
    }

    override fun showCategories(list: List<CategoryList>?) {
        hideLoading()
        // The list is cleared before the empty check, so an empty or null response removes
        // previously shown categories.
        messageList.clear()
        if (list.isNullOrEmpty()) {
            showData(messageList, null, false)
            return
        }
        messageList.addAll(list)

        // Non-empty results go through finishRefreshWithData instead of showData.
        finishRefreshWithData(1)
    }

    override fun createPresenter(): CategoryPresenterImpl {
        return CategoryPresenterImpl()
    }
}
