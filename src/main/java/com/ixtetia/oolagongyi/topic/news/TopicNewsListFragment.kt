/*
 * Pages topics through TopicNewsPresenter into topicList, which the adapter shares, under a header
 * image. showTopics replaces the list on a first load, and appendTopics adds later pages. Error
 * paths keep the current list and may toast. Scroll deltas are summed, turned into an alpha
 * between 0 and 1 over the header's height, and passed to the listener. The listener also hears
 * whether any topics are shown. Pull-to-refresh is turned off, and loading restarts at page 1
 * through onRetryClick, which initData calls.
 */
package com.ixtetia.oolagongyi.topic.news

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.topic.news.adapter.TopicNewsAdapter
import com.ixtetia.oolagongyi.topic.topicDetail.TopicDetailActivity
import com.ixtetia.oolagongyi.upload.EventTracker
import com.zad.adapter.base.MultiItemTypeAdapter

import io.reactivex.disposables.CompositeDisposable

/**
 * 话题情报站页面
 */
class TopicNewsListFragment : LanLoadBaseListFragment(), TopicNewsContract.NewsView {
    /**
     * Assigned in createPresenter; loadData before that throws, because this is lateinit.
     */
    private lateinit var presenter: TopicNewsPresenter
    /**
     * The same list instance is given to the adapter in createAdapter, so clearing or adding here
     * changes what the adapter shows.
     */
    private val topicList by lazy { ArrayList<Topic>() }
    /**
     * Height keeps a 375:211 ratio to screen width: a 1080-px screen gives 1080*211/375 = 607.68,
     * truncated to 607 px.
     */
    private val headerImage by lazy {
        ImageView(activity).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenWidth() * 211f / 375f).toInt()
            )
            ImageLoader.loadResource(this, R.mipmap.icon_topic_news_bg, R.drawable.loading_failure_bg)
        }
    }

    private var listener: OnTopicNewsListener? = null

    interface OnTopicNewsListener {
        fun onScrollAlpha(alpha: Float)
        fun setAddTopicVisible(isVisible: Boolean)
    }

    override fun getLayoutId(): Int {
        setUserVisibleHint(true)
        return super.getLayoutId()
    }

    override fun initData() {
        onRetryClick()
        EventTracker.trackEvent(activity, "page_topic")
    }

    fun setOnTopicNewsListener(onTopicNewsListener: OnTopicNewsListener?) {
        this.listener = onTopicNewsListener
    }

    override fun initListener() {
        super.initListener()
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // position 0 is the header image
                val topic = topicList[position - 1]
                // A topic with a null id opens the detail screen with id 0.
                TopicDetailActivity.launch(activity, topic.id ?: 0)
                EventTracker.trackEventWithLabel(activity, "page_topic_list", "topic_detail_${topic.topicName}")
            }
        })

        // Captured by the scroll listener and never reset, so it holds the total dy since the
        // listener was added.
        var scrollY = 0f
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += dy
                // With a 607-px header, a 300-px scroll gives about 0.49; anything past 607 clamps
                // to 1, and negative totals clamp to 0.
                var alpha: Float = scrollY / headerImage.height
                if (alpha > 1) {
                    alpha = 1f
                } else if (alpha < 0) {
                    alpha = 0f
                }
                listener?.onScrollAlpha(alpha)
            }
        })
    }

    override fun createPresenter(): TopicNewsPresenter {
        presenter = TopicNewsPresenter()
        return presenter
    }

    override fun loadData() {
        presenter.loadTopics(currentPage, pageSize)
    }

    override fun showTopics(pageCount: Int, list: List<Topic>?) {
        hideLoading()
        topicList.clear()

        // A null or empty page shows the cleared list through setList; otherwise the entries are
        // added and onLoadComplete gets the page count.
        if (list.isNullOrEmpty()) {
            setList(topicList)
        } else {
            topicList.addAll(list)
            onLoadComplete(pageCount)
        }
        // The add-topic button shows only when at least one topic is loaded.
        listener?.setAddTopicVisible(topicList.isNotEmpty())
    }

    override fun showRefreshError(code: Int, msg: String?) {
        hideLoading()
        // The toast appears only when isNotBlocked allows the code; the list is re-set with the
        // message either way.
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
        setListWithMessage(topicList, msg, true)
        listener?.setAddTopicVisible(topicList.isNotEmpty())
    }

    override fun initView(view: View?) {
        super.initView(view)
        refreshLayout.setEnableRefresh(false)
        recyclerView?.run {
            addHeaderView(headerImage)
        }
    }

    override fun isActive(): Boolean {
        return isAdded
    }

    override fun onRetryClick() {
        showLoading()
        // The page resets before loadData so the presenter requests page 1.
        currentPage = 1
        loadData()
    }

    override fun createAdapter(): TopicNewsAdapter = TopicNewsAdapter(activity, topicList)

    override fun appendTopics(pageCount: Int, list: List<Topic>?) {
        hideLoading()
        // A null page only ends the refresh; a non-null list, even an empty one, is appended and
        // onPageLoaded is called.
        if (list != null) {
            topicList.addAll(list)
            onPageLoaded(pageCount)
        } else {
            finishRefresh()
        }
    }

    override fun showLoadMoreError(code: Int, msg: String?) {
        hideLoading()
        // The refresh state ends even when the error toast is suppressed, and topicList stays
        // unchanged.
        finishRefresh()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun getSubscriber(): CompositeDisposable = getDisposables()
}
