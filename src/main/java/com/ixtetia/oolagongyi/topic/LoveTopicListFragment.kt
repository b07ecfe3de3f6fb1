/*
 * Shows topics in a two-column grid and loads them page by page through TopicListPresenterImpl.
 * loadData asks the presenter for currentPage, and the presenter answers through refreshTopics for
 * page 1 or appendTopics for later pages; both fill the topics list that the adapter displays.
 * Only onPageLoaded advances currentPage, while onRetryClick sets it back to 1. Taps on grid cells
 * come back through onIndexSelected and open the topic detail.
 */
package com.ixtetia.oolagongyi.topic

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.topic.topicDetail.TopicDetailActivity
import com.ixtetia.oolagongyi.upload.EventTracker

/**
 * @desc: 话题列表页 的 Fragment
 */
class LoveTopicListFragment : LanLoadBaseListFragment(), TopicListContract.TopicListView, IndexCallback {
    var enabled = false
    private val topics = ArrayList<Topic>()
    private val spacing = ResourceUtils.dpToPx(10F)
    /**
     * Lazy so that createPresenter and loadData share one presenter instance.
     */
    private val presenterLazy = lazy { TopicListPresenterImpl() }

    /**
     * Builds a map tagged with this page type and the action, adds text and extras only when they
     * are non-null, and sends it only when a context exists.
     */
    private fun trackEvent(context: Context?, action: String, text: String?, extra1: String?, extra2: String?) {
        HashMap<String, String>().apply {
            put("pageType", "page_topic_list")
            put("action", action)
            text?.let {
                put("text", text)
            }
            extra1?.let {
                put("a1", it)
            }
            extra2?.let {
                put("a1", it)
            }
            context?.let {
                EventTracker.onEvent(it, this)
            }
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2)
    }

    override fun showError(code: Int, message: String?) {
        if (isNotBlocked(code))
            ToastUtils.showShortToast(message)
        hideLoading()
        setListWithMessage(topics, message, true)
    }

    /**
     * 回调index
     */
    override fun onIndexSelected(index: Int) {
        try {
            context!!.also {
                // A topic without an id is sent as -1; an out-of-range index or a missing context
                // ends in the catch below instead of a crash.
                TopicDetailActivity.launch(it, topics[index].id ?: -1)
                trackEvent(it, "click", topics[index].topicName, null, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * page is the total page count passed on by the presenter, and currentPage is the page just
     * loaded. With 3 pages: after page 2, 2 < 3, so currentPage becomes 3; after page 3, 3 >= 3,
     * so load-more is switched off.
     */
    override fun onPageLoaded(page: Int) {
        refreshLayout.setEnableLoadMore(true)
        if (this.currentPage >= page) {
            refreshLayout.finishLoadMore()
            refreshLayout.setEnableLoadMore(false)
        } else {
            refreshLayout.finishLoadMore()
            ++this.currentPage
        }
        adapter.notifyDataSetChanged()
    }

    override fun loadData() {
        getTopicPresenter().loadTopics(currentPage, pageSize)
    }

    /**
     * 显示加载更多成功
     */
    override fun appendTopics(page: Int, list: List<Topic>?) {
        hideLoading()
        // A null list ends the refresh and leaves the items and the page counter unchanged.
        if (list != null) {
            topics.addAll(list)
            onPageLoaded(page)
        } else {
            finishRefresh()
        }
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()

    override fun isActive() = isAdded

    override fun initView(view: View?) {
        super.initView(view)
        this.recyclerView.addItemDecoration(GridSpacingItemDecoration(2, spacing, false))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        trackEvent(context, "pagevisit", null, null, null)
    }

    override fun getLayoutId(): Int {
        userVisibleHint = true
        return super.getLayoutId()
    }

    override fun initData() {
        showLoading()
        loadData()
    }

    override fun onRetryClick() {
        // Page 1 makes the presenter answer through refreshTopics or showError, so the list is
        // replaced rather than extended.
        currentPage = 1
        loadData()
    }

    override fun createAdapter(): TopicAdapter {
        return TopicAdapter(context!!, topics, this)
    }

    override fun createPresenter(): TopicListContract.TopicListPresenter = getTopicPresenter()

    /**
     * 显示刷新成功
     */
    override fun refreshTopics(page: Int, list: List<Topic>?) {
        hideLoading()
        // Cleared first so that a refresh replaces the old items; a null or empty result leaves
        // the list empty.
        topics.clear()
        if (list == null || list.isEmpty()) {
            setList(topics)
        } else {
            topics.addAll(list)
            onLoadComplete(page)
        }
    }

    override fun showLoadMoreError(code: Int, message: String?) {
        hideLoading()
        finishRefresh()
        if (isNotBlocked(code))
            ToastUtils.showShortToast(message)
    }

    private fun getTopicPresenter() = presenterLazy.value
}
