/*
 * Base activity for paged lists shown in a RecyclerView inside a SmartRefreshLayout. initView
 * calls the parent setup first, then finds the container, refresh layout and list, and attaches
 * the layout manager and the subclass adapter. Pull-to-refresh resets pageIndex to 1 before
 * loadData, while load-more calls loadData with the current pageIndex. When a page arrives, the
 * subclass calls finishLoadMore, finishRefresh or finishRefreshWithData with the total page count;
 * these advance pageIndex and refresh the adapter. The showData overloads stop the refresh
 * animation and switch to an empty or error state when the list is empty.
 */
package com.ixtetia.oolagongyi.comm.base.kotlin

import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.comm.R
import com.ixtetia.oolagongyi.comm.callback.TextPairCallback
import com.ixtetia.oolagongyi.comm.view.XRecyclerView
import com.ixtetia.oolagongyi.comm.view.refresh.CustomRefreshFooter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zad.adapter.base.MultiItemTypeAdapter

/**
 * 摘要：列表Activity基类
 */
abstract class KotlinBaseMvpListActivity<V : SubscriberHolder, P : WeakReferenceHolder<V>> : KotlinBaseMvpActivity<V, P>() {
    /**
     * 1-based number of the page to request next; only the finish methods advance it, and only
     * while pages remain.
     */
    protected var pageIndex = 1
    protected val pageSize = 10

    protected lateinit var flContainer: FrameLayout
    protected var refreshLayout: SmartRefreshLayout? = null
    protected var recyclerView: XRecyclerView? = null
    protected var adapter: MultiItemTypeAdapter<*>? = null
    /**
     * Vertical scroll offset in pixels summed from onScrolled; it only changes after
     * addScrollListener has been called.
     */
    protected var scrollY = 0f
    private var scrollDistance = 0f

    protected abstract fun createAdapter(): MultiItemTypeAdapter<*>

    open fun isLoadMoreEnabled(): Boolean = true

    /**
     * 点击返回顶部
     */
    open fun scrollToTop() {
        if (recyclerView != null) {
            recyclerView!!.smoothScrollToPosition(0)
        }
    }

    /**
     * 显示数据
     *
     * @param dataList
     */
    fun showData(dataList: List<*>) {
        // Treats an empty list as the plain empty state, with no message.
        showData(dataList, null, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_list_layout
    }

    protected open fun setRefreshBackground(bgColor: Int) {
        val layout = refreshLayout
        if (layout != null) {
            layout.setBackgroundResource(bgColor)
            // The footer colour is applied in a posted runnable, after the current UI message,
            // rather than at once.
            layout.post {
                val refreshFooter = layout.refreshFooter
                if (refreshFooter is CustomRefreshFooter) {
                    refreshFooter.setBgColor(bgColor)
                }
            }
        }
    }

    open fun finishLoadMore(total: Int) {
        // total is compared with pageIndex, so it is a page count. Example: with pageIndex 2 and
        // total 3, loading finishes, no-more-data is cleared and pageIndex becomes 3; the next
        // call with total 3 shows the no-more-data footer.
        if (pageIndex >= total) {
            if (refreshLayout != null) {
                refreshLayout!!.finishLoadMoreWithNoMoreData()
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout!!.finishLoadMore()
            }
            if (refreshLayout != null) {
                refreshLayout!!.setNoMoreData(false)
            }
            pageIndex++
        }
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Unlike finishLoadMore, reaching the last page disables load-more outright instead of showing
     * the no-more-data footer. It is re-enabled at the start of every call.
     */
    open fun finishRefresh(total: Int) {
        if (refreshLayout != null) {
            refreshLayout!!.setEnableLoadMore(true)
        }
        if (pageIndex >= total) {
            if (refreshLayout != null) {
                refreshLayout!!.finishLoadMore()
            }
            if (refreshLayout != null) {
                refreshLayout!!.setEnableLoadMore(false)
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout!!.finishLoadMore()
            }
            pageIndex++
        }
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Ends the pull-refresh animation, then applies the same paging rules as finishLoadMore.
     */
    fun finishRefreshWithData(total: Int) {
        if (refreshLayout != null) {
            refreshLayout!!.finishRefresh()
        }
        finishLoadMore(total)
    }

    override fun initListener() {
        if (refreshLayout != null) {
            refreshLayout!!.setOnRefreshListener { // 进来的等于是下拉加载了
                setRefreshEnabled(false)
                refreshData()
            }
        }
        if (refreshLayout != null) {
            // Load-more requests the current pageIndex, which a finish method already advanced
            // after the previous page.
            refreshLayout!!.setOnLoadMoreListener { loadMoreData() }
        }
    }

    /**
     * isLoadMoreEnabled and isRefreshEnabled are read only here, so overrides must return their
     * final values by this point. The layout manager is set before the adapter.
     */
    override fun initView() {
        super.initView()

        // This is lateinit, so reading flContainer before initView throws.
        flContainer = findViewById(R.id.fl_container)

        refreshLayout = findViewById(R.id.ll_refresh_layout)
        if (refreshLayout != null) {
            // isLoadMoreEnabled and isRefreshEnabled are read only once here, so later changes to
            // what they return have no effect.
            refreshLayout!!.setEnableLoadMore(isLoadMoreEnabled())
        }
        if (refreshLayout != null) {
            refreshLayout!!.setEnableRefresh(isRefreshEnabled())
        }
        recyclerView = findViewById(R.id.recyclerView)

        if (recyclerView != null) {
            recyclerView!!.layoutManager = createLayoutManager()
        }
        //子类的适配器
        adapter = createAdapter()
        if (recyclerView != null) {
            recyclerView!!.adapter = adapter
        }
    }

    /**
     * 子类可重写
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    //添加滚动监听
    protected open fun addScrollListener() {
        // Each call adds another listener, so calling it twice would add every dy to scrollY
        // twice.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                onRecyclerScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is positive when scrolling down, so scrolling back to the top brings the sum
                // back toward 0.
                scrollY += dy.toFloat()
                onRecyclerScrolled(recyclerView, dx, dy)
            }
        })
    }

    protected open fun onRecyclerScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {

    }

    protected open fun onRecyclerScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {

    }

    /**
     * 滚动距离占给定距离的比例，限制在 0 到 1 之间
     */
    protected fun getScrollPercent(distance: Float): Float {
        // Example: for distance 200, a scrollY of 50 gives 0.25, 300 gives 1 and -20 gives 0; a
        // distance of 0 or less always gives 0.
        var percent = 0f
        if (distance > 0) {
            val ratio = scrollY / distance
            if (ratio > 1) {
                percent = 1f
            } else if (!(ratio < 0)) {
                percent = ratio
            }
        }
        return percent
    }

    /**
     * 隐藏刷新状态
     */
    fun stopRefresh() {
        if (null != refreshLayout) {
            // Only the load-more animation is ended; the pull-refresh state is not touched.
            refreshLayout!!.finishLoadMore()
        }
    }

    open fun loadMoreData() {
        loadData()
    }

    open fun refreshData() {
        // A refresh always starts again from the first page.
        pageIndex = 1
        loadData()
    }

    abstract override fun loadData()

    /**
     * 显示数据
     *
     * @param list             数据
     * @param message          提示信息
     * @param isShowErrorState 是否显示错误状态
     */
    fun showData(list: List<*>?, message: String?, isShowErrorState: Boolean) {
        // For a non-empty list only the refresh animation is finished; the items are not passed to
        // the adapter here.
        if (refreshLayout != null) {
            refreshLayout!!.finishRefresh()
        }
        if (list == null || list.isEmpty()) {
            if (isShowErrorState) {
                // 4096 and 2457 are the same values as STATE_ERROR_BUTTON and STATE_EMPTY in
                // KotlinBaseMvpActivityWithProgess.
                showLoadingState(4096, message)
            } else {
                showLoadingState(2457, message)
            }
        }
    }

    protected open fun showNoDataFragment() {
        onRefreshComplete(refreshLayout)
    }

    /**
     * 显示数据
     *
     * @param listener 提示语点击事件
     */
    fun showData(dataList: List<*>, listener: TextPairCallback) {
        showData(dataList, null, false, listener)
    }

    /**
     * 显示数据
     *
     * @param list                数据
     * @param message             提示信息
     * @param isShowErrorState    是否显示错误状态
     * @param onGetTextViewListener 辅助text监听器
     */
    fun showData(list: List<*>?, message: String?, isShowErrorState: Boolean, onGetTextViewListener: TextPairCallback) {
        if (refreshLayout != null) {
            refreshLayout!!.finishRefresh()
        }
        if (list == null || list.isEmpty()) {
            if (isShowErrorState) {
                showLoadingState(4096, message)
            } else {
                // The text listener is used only for the empty state; the error state ignores it.
                showLoadingStateWithListener(2457, message, onGetTextViewListener)
            }
        }
    }
}
