/*
 * Paged list fragment built on the lazy base. initView finds the refresh layout, list and icon,
 * applies the enable flags and installs the adapter from createAdapter. initListener sends
 * pull-to-refresh to onRefresh, which resets pageNum to 1, and load-more to onLoadMore, and both
 * end in requestData. Subclasses report back through onRefreshResult or onLoadMoreResult with a
 * page count, or through refreshError. pageNum advances only in onLoadMoreResult.
 */
package com.ixtetia.oolagongyi.comm.base.kotlin

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.comm.R
import com.ixtetia.oolagongyi.comm.callback.TextPairCallback
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.AlphaImageView
import com.ixtetia.oolagongyi.comm.view.XRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zad.adapter.base.MultiItemTypeAdapter

@Deprecated("KotlinLanLoadBaseListFragment")
abstract class KotlinLanLoadBaseListFragment<V : SubscriberHolder, P : WeakReferenceHolder<V>> :
        KotlinLanLoadBaseFragment<V, P>() {
    protected var refreshLayout: SmartRefreshLayout? = null
    protected var recyclerView: XRecyclerView? = null
    protected var rightIndexIcon: AlphaImageView? = null
    /**
     * Resting translation for the right icon that the scroll listener returns to when the list
     * stops.
     */
    private var rightIconTranslationX = 0f
    protected var adapter : MultiItemTypeAdapter<*>? = null

    /**
     * A separate map from the base class's; the overrides below use only this one.
     */
    private var viewCache16: HashMap<Int, View?>? = null

    /**
     * Page the next requestData should fetch: set to 1 by onRefresh and advanced by
     * onLoadMoreResult.
     */
    protected var pageNum = 1
    protected val pageSize = 10

    override fun initView(view: View?) {
        rightIndexIcon = view?.findViewById(R.id.iv_home_action)
        refreshLayout = view?.findViewById(R.id.ll_refresh_layout)
        // The enable flags are read once, here, when the view is set up.
        refreshLayout?.setEnableLoadMore(isLoadMoreEnabled())
        refreshLayout?.setEnableRefresh(isRefreshEnabled())

        recyclerView = view?.findViewById(R.id.recyclerView)
        recyclerView?.setLayoutManager(createLayoutManager())

        adapter = createAdapter()
        recyclerView?.setAdapter(adapter)
    }

    fun refreshError(list: List<*>?, message: String?, showRetry: Boolean, onGetTextViewListener: TextPairCallback) {
        refreshLayout?.finishRefresh()
        // The error or retry view replaces the list only when there is nothing to show. With items
        // already listed, only the refresh is ended. A true showRetry shows the retry view, which
        // calls onRetry.
        if (list == null || list.isEmpty()) {
            if (showRetry) {
                showState(RETRY_STATE, message)
            } else {
                showErrorWithListener(ERROR_STATE, message, onGetTextViewListener)
            }
        }
    }

    /**
     * Passes no message and no retry, so the empty view with its action is shown when dataList is
     * empty.
     */
    open fun refreshErrorWithListener(dataList: List<*>, onGetTextViewListener: TextPairCallback) {
        refreshError(dataList, null, false, onGetTextViewListener)
    }

    protected fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(getAttachedActivity(), RecyclerView.VERTICAL, false)
    }

    /**
     * i is treated as the last page number. With pageNum 3 and i 3, loading ends with no more data
     * and pageNum stays 3. With pageNum 1 and i 3, loading finishes and pageNum becomes 2. The
     * adapter is refreshed in both cases.
     */
    open fun onLoadMoreResult(i: Int) {
        if (pageNum >= i) {
            refreshLayout?.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout?.finishLoadMore()
            pageNum++
        }

        adapter?.notifyDataSetChanged()
    }

    /**
     * Ends the refresh, then applies the paging rule. After a refresh reporting 5 pages, pageNum
     * is 2.
     */
    fun onRefreshResult(i: Int) {
        refreshLayout?.finishRefresh()
        onLoadMoreResult(i)
    }

    open fun onLoadMore() {
        requestData()
    }

    open fun onRefresh() {
        pageNum = 1
        requestData()
    }

    protected abstract fun requestData()

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_base_list_layout
    }

    /**
     * Widens the base class's protected initListener to public.
     */
    public override fun initListener() {
        refreshLayout?.setOnRefreshListener { onRefresh() }
        refreshLayout?.setOnLoadMoreListener { onLoadMore() }
    }

    open fun isRefreshEnabled(): Boolean {
        return true
    }

    open fun isLoadMoreEnabled(): Boolean {
        return true
    }

    @JvmOverloads
    open fun refreshError(list: List<*>?, message: String? = null, showRetry: Boolean = false) {
        refreshLayout?.finishRefresh()
        if (list == null || list.isEmpty()) {
            if (showRetry) {
                showState(RETRY_STATE, message)
            } else {
                showState(ERROR_STATE, message)
            }
        }
    }

    open fun finishLoadMore() {
        refreshLayout?.finishLoadMore()
    }

    protected abstract fun createAdapter(): MultiItemTypeAdapter<*>

    override fun getCachedView(i: Int): View? {
        if (viewCache16 == null) {
            viewCache16 = HashMap()
        }

        var view: View? = viewCache16!![i]
        if (view == null) {
            view = this.view?: return null
            view = view.findViewById(i)
            viewCache16!![i] = view
        }
        return view
    }

    override fun clearViewCache() {
        viewCache16?.clear()
    }

    // 友盟
    open fun onUmengEvent(uMengEventId: String) {}

    /**
     * super.onDestroyView already calls the overriding clearViewCache, so this map is cleared by
     * both calls.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Finishes the host activity, then starts an activity through the fragment with an action read
     * from string resources.
     */
    private class BackToMainClickListener(private val fragment: KotlinLanLoadBaseListFragment<*, *>)
        : View.OnClickListener {
        override fun onClick(v: View) {
            var activity = fragment.getAttachedActivity()
            activity?.finish()

            var it = Intent()
            it.setAction(ResourceUtils.getString(R.string.string_to_main))
            fragment.startActivity(it)
        }
    }

    /**
     * While dragging, the icon slides 200 pixels past its resting translation; when scrolling
     * stops it slides back. Both animations take 500 ms, and other states leave the icon where it
     * is.
     */
    private class RightIndexScrollListener(private val fragment: KotlinLanLoadBaseListFragment<*, *>)
        : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE ->
                    fragment.rightIndexIcon?.animate()?.translationX(fragment.rightIconTranslationX)?.setDuration(500)
                            ?.start()
                RecyclerView.SCROLL_STATE_DRAGGING ->
                    fragment.rightIndexIcon?.animate()?.translationX(fragment.rightIconTranslationX + 200)?.setDuration(500)
                            ?.start()
            }
        }

    }
}
