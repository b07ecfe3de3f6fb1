/*
 * Shows the topic list screen and opens a topic's web page when its row is tapped. The activity
 * keeps one topics list that it hands to TopicListAdapter. TopicListPresenter's callbacks
 * (showFirstPage, appendTopics and the two error methods) add to or clear that list in place, so
 * the adapter and the click handler always read the same rows. Loading starts in initData, and
 * each loadData call passes the base class's pageIndex and pageSize to the presenter.
 */
package com.ixtetia.oolagongyi.main.newWelfare.TopicList

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopTopic
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.main.newWelfare.TopicList.adapter.TopicListAdapter
import com.ixtetia.oolagongyi.web.WebViewActivity
import com.zad.adapter.base.MultiItemTypeAdapter

class OolaTopicListActivity : KotlinBaseMvpListActivity<TopicListContract.View
        , TopicListContract.Presenter>()
        , TopicListContract.View {

    companion object launcher {

        @JvmStatic
        fun launch(context: Context) {
            with(context) {
                startActivity(Intent(this, OolaTopicListActivity::class.java))
            }
        }

    }

    // This is the same list instance passed to TopicListAdapter in createAdapter, so clearing or
    // adding to it changes what the adapter draws, and row positions index straight into it.
    private val topics: ArrayList<TopTopic> by lazy { ArrayList<TopTopic>() }
    // Called for pages after the first. A null list, which the presenter sends when the response
    // body was null, skips finishLoadMore and only calls stopRefresh, so no rows are added.
    override fun appendTopics(pages: Int, list: List<TopTopic>?) {
        dismissLoading()
        if (list != null) {
            topics.addAll(list)
            finishLoadMore(pages)
        } else {
            stopRefresh()
        }
    }

    override fun showFirstPage(pages: Int, list: List<TopTopic>?) {
        dismissLoading()
        // Old rows are cleared before the null check, so a null or empty first page ends up
        // showing an empty list instead of stale topics.
        topics.clear()
        if (list == null || list.isNullOrEmpty()) {
            showData(topics)
        } else {
            topics.addAll(list)
            finishRefreshWithData(pages)
        }
    }

    // The toast appears only when isNotBlocked(code) passes. Existing rows are left in place and
    // are passed to showData along with the message and a true flag.
    override fun showFirstPageError(code: Int, message: String?) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
        dismissLoading()
        showData(topics, message, true)
    }

    // A failed later page keeps the rows already loaded and only ends the refresh, with a toast
    // when the code is not blocked.
    override fun showLoadError(code: Int, message: String?) {
        dismissLoading()
        stopRefresh()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    override fun initListener() {
        super.initListener()
        adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The position is used as a direct index into topics, which is valid because the
                // adapter is built over this same list.
                val topic = topics[position]
                val url = UrlBuilder.welfareTopicUrl(topic.id, topic.channelCode)
                WebViewActivity.startWithTitle(this@OolaTopicListActivity, url, "专题", false)
            }
        })
    }

    override fun getPageTitle() = "专题"

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable = getCompositeDisposable()

    override fun createPresenter() = TopicListPresenter()

    override fun initData() {
        showLoading()
        // Page 1 is what makes the presenter call the first-page callbacks instead of
        // appendTopics; pull-to-refresh goes back to page 1 the same way.
        refreshData()
    }

    override fun loadData() {
        // If the presenter is null, no request is made and the loading state stays as it is.
        presenter?.loadTopics(pageIndex, pageSize)
    }

    override fun createAdapter(): MultiItemTypeAdapter<TopTopic> {
        return TopicListAdapter(this, topics)
    }

}
