/*
 * Shows star search results and the follow-on fan groups in one paged list, with a list of up to
 * five ranked stars shown while there are no results. initView fills that hot list from the
 * fragment arguments or asks StarSearchPresenter for it. searchByKeyword resets paging and
 * requests stars, and the presenter answers through the SearchView and StarSearchView callbacks. A
 * lone first-page hit goes to showStar, which adds starHead and switches wrapperAdapter to
 * TYPE_FANS_GROUP. loadData reads wrapperAdapter.itemType to choose what the next page fetches, so
 * keyword, selectedStar, currentPage and that item type together make up the search state.
 */
package com.ixtetia.oolagongyi.star.search

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragmentWithBaseAdapter
import com.ixtetia.oolagongyi.comm.beans.kotlin.FanGroup
import com.ixtetia.oolagongyi.comm.beans.kotlin.Rank
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.star.channel.StarChannelIndexActivity
import com.ixtetia.oolagongyi.star.fans.add.FansAddActivity
import com.ixtetia.oolagongyi.star.fans.group.FansGroupActivity
import com.ixtetia.oolagongyi.star.search.view.StarSearchDetailStarHead
import com.zad.adapter.base.MultiItemTypeAdapter
import io.reactivex.disposables.CompositeDisposable

/**
 * @description 明星显示所用的fragment
 */
class NewStarSearchListFragment : LanLoadBaseListFragmentWithBaseAdapter(),
        SearchContract.SearchView, StarSearchView, StarSearchListener {

    /**
     * Set only in createPresenter, and initView and loadData use it, so createPresenter has to run
     * first or the lateinit access throws.
     */
    private lateinit var mPresenter: StarSearchPresenter

    var topView: View? = null
    var searchNoView: View? = null
    var searchNoTitleView: TextView? = null
    var createFansView: View? = null
    var hotRecyclerView: RecyclerView? = null
    var hotAdapter: StarSearchHotAdapter? = null
    /**
     * Set by showStar; loadData pages fan groups by its id, and showEmpty passes its name to
     * FansAddActivity.
     */
    var selectedStar: StarDetailParent.AllStar? = null
    /**
     * Set by searchByKeyword; loadData pages search results only while it is non-null, and the
     * create-fans button passes it on.
     */
    private var keyword: String? = null
    private var starMessage: StarDetailParent.StarMessage? = null

    /**
     * When this listener is null, getKeyword is never called and TextUtils.isEmpty(null) is true,
     * so showSearchResult drops every result.
     */
    private var searchListener: OnSearchFragmentListener? = null

    /**
     * Backs hotAdapter, and the hot-list click handler indexes into this same list by adapter
     * position.
     */
    private val ranks = arrayListOf<Rank>()
    private val fanGroupList = arrayListOf<FanGroup>()
    private val items = arrayListOf<Any>()

    var clickListener: StarSearchListener? = null


    fun setOnSearchFragmentListener(searchListener: OnSearchFragmentListener?) {
        this.searchListener = searchListener
    }

    override fun createPresenter(): StarSearchPresenter {
        mPresenter = StarSearchPresenter()
        return mPresenter
    }

    override fun getLayoutId(): Int {
        setUserVisibleHint(true)
        return R.layout.fragment_base_list_layout_with_top
    }


    /**
     * Load more is off at the start; showFanGroups and showSearchResult turn refreshLayout paging
     * on or off for each result.
     */
    override fun isLoadMoreEnabled() = false

    /**
     * Returns the single lazy wrapperAdapter, so createAdapter().notifyDataSetChanged() refreshes
     * the same adapter that updateData fills.
     */
    override fun createAdapter() = wrapperAdapter

    @Suppress("UNCHECKED_CAST")
    override fun initView(view: View?) {
        super.initView(view)
        // The local ranks shadows the field, which is why the field is written through the
        // qualified this below.
        val ranks = arguments?.getSerializable(hotListKey) as ArrayList<Rank>
        topView = view?.findViewById(R.id.top)
        searchNoView = view?.findViewById(R.id.search_no)
        searchNoTitleView = view?.findViewById(R.id.search_no_title)
        createFansView = view?.findViewById(R.id.search_no_create_star_fans)
        //hadn't search item
        hotRecyclerView = view?.findViewById(R.id.hot_content)
        hotRecyclerView?.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)

        if (ranks.isNotEmpty()) {
            // Copies the first minOf(5, size) entries: 8 ranks copy indices 0 to 4, and 3 ranks
            // copy indices 0 to 2.
            for (i in 0 until minOf(5, ranks.size)) {
                this@NewStarSearchListFragment.ranks.add(ranks[i])
            }
        } else {
            // With no ranks passed in, the presenter's answer arrives later in showRankList.
            mPresenter.loadRankList()
        }

        hotAdapter = StarSearchHotAdapter(context!!, this@NewStarSearchListFragment.ranks)

        hotAdapter!!.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                StarChannelIndexActivity.startById(context!!, this@NewStarSearchListFragment.ranks[position].starId)
            }
        })
        hotRecyclerView?.adapter = hotAdapter
    }

    override fun initListener() {
        super.initListener()
        // The wrapper's star callbacks come back to this fragment, which forwards them to
        // clickListener.
        wrapperAdapter.listener = this
        createFansView?.setOnClickListener {
            FansAddActivity.start(context!!, keyword)
        }
    }

    companion object {
        /**
         * Argument key for the serializable ArrayList of Rank that initView casts and reads.
         */
        val hotListKey = "hotlist"
    }

    /**
     * Shows the hot list again, hides the no-result view, then appends at most five ranks with the
     * same minOf(5, size) cap as initView.
     */
    override fun showRankList(ranks: List<Rank>?) {
        topView?.visibility = View.VISIBLE
        searchNoView?.visibility = View.GONE
        //hadn't search item
        ranks?.apply {
            if (isNotEmpty()) {
                for (i in 0 until minOf(5, size)) {
                    this@NewStarSearchListFragment.ranks.add(ranks[i])
                }
            }
        }
        hotAdapter?.notifyDataSetChanged()
    }

    override fun showFanGroups(pageIndex: Int, fanGroups: List<FanGroup>?) {
        // A non-empty page goes to wrapperAdapter under TYPE_FANS_GROUP, the create-fans button
        // appears and paging stays enabled.
        if (fanGroups.orEmpty().isNotEmpty()) {
            wrapperAdapter.updateData(fanGroups.orEmpty(), StarSearchWrapperAdapter.TYPE_FANS_GROUP)
            createAdapter().notifyDataSetChanged()
            createFansView?.visibility = View.VISIBLE

            refreshLayout.setNoMoreData(false)
            refreshLayout.setEnableLoadMore(true)
            onLoadComplete(pageIndex)
        } else {
            // Only the first page shows the empty placeholder: a single FanGroup whose last
            // argument is true, under TYPE_UNKNOWN. An empty later page keeps the groups
            // already shown.
            if (currentPage == 1) {
                val fanGroup = FanGroup(null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, true)
                wrapperAdapter.updateData(arrayListOf<FanGroup>().apply { add(fanGroup) }, StarSearchWrapperAdapter.TYPE_UNKNOWN)
                starHead.showAddStarFans()
                createFansView?.visibility = View.GONE
            }

            // An empty fan-group page ends the refresh and disables load more, whatever the page
            // number.
            refreshLayout?.apply {
                finishRefresh()
                finishLoadMoreWithNoMoreData()
                setNoMoreData(true)
                setEnableLoadMore(false)
            }
        }
    }


    override fun showSearchResult(pageIndex: Int, allStars: List<StarDetailParent.AllStar>?) {
        // Results that arrive while the keyword is null or empty are ignored, so the hot list
        // stays.
        if (TextUtils.isEmpty(searchListener?.getKeyword())) {
            return
        }

        // No stars: the hot list, the no-result view and the create-fans button show, and paging
        // stops.
        if (allStars == null || allStars.isEmpty()) {
            topView?.visibility = View.VISIBLE
            searchNoView?.visibility = View.VISIBLE
            createFansView?.visibility = View.VISIBLE
            refreshLayout?.apply {
                finishRefresh()
                finishLoadMoreWithNoMoreData()
                setNoMoreData(true)
                setEnableLoadMore(false)
            }
        } else {
            topView?.visibility = View.GONE

            // Only a single hit on page 1 opens the star: one star on page 1 calls showStar, while
            // one star on page 2 is appended as a normal result.
            if (currentPage == 1 && allStars.size == 1) {
                showStar(allStars[0])
            } else {
                wrapperAdapter.updateData(allStars, StarSearchWrapperAdapter.TYPE_SEARCH)

                refreshLayout.setNoMoreData(false)
                refreshLayout.setEnableLoadMore(true)
                onLoadComplete(pageIndex)
            }
        }
    }

    override fun loadData() {
        // Item types other than TYPE_SEARCH and TYPE_FANS_GROUP fetch nothing.
        when {
            wrapperAdapter.itemType == StarSearchWrapperAdapter.TYPE_SEARCH -> if (keyword != null) {
                    mPresenter.searchStars(keyword!!, currentPage, pageSize)
                }
            // With no selected star or id, -1 is sent as the star id.
            wrapperAdapter.itemType == StarSearchWrapperAdapter.TYPE_FANS_GROUP -> mPresenter.loadFanGroups(selectedStar?.id ?: -1, currentPage, pageSize)
        }
    }

    /**
     * Only updates paging state through onPageLoaded or finishRefresh; the stars themselves are
     * not added here.
     */
    override fun showMoreResult(pageIndex: Int, allStars: List<StarDetailParent.AllStar>?) {
        if (allStars != null) {
            onPageLoaded(pageIndex)
        } else {
            finishRefresh()
        }
    }

    override fun initData() {

    }

    override fun onRetryClick() {

    }

    override fun onSearchError(pageIndex: Int, msg: String?) {
        // The toast only shows when isNotBlocked(pageIndex) passes, but the hot list is shown
        // again in every case.
        if (isNotBlocked(pageIndex)) {
            ToastUtils.showShortToast(msg)
        }
        topView?.visibility = View.VISIBLE
    }

    override fun onSearchLoadError(pageIndex: Int, msg: String?) {
        finishRefresh()
        if (isNotBlocked(pageIndex)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun onFansError(pageIndex: Int, message: String) {
        // A first fan-group load error only hides the hot list.
        topView?.visibility = View.GONE
    }

    override fun onFansLoadError(pageIndex: Int, message: String) {}

    /**
     * 回到热门列表：显示顶部，隐藏无结果提示并清空头部与搜索结果
     */
    fun resetSearch() {
        topView?.visibility = View.VISIBLE
        searchNoView?.visibility = View.GONE
        recyclerView.clearHeaderViews()
        wrapperAdapter.updateData(null, StarSearchWrapperAdapter.TYPE_SEARCH)
    }

    fun searchByKeyword(keyword: String) {
        this.keyword = keyword
        // Paging restarts at 1 and disposeRequests runs before the new request, and the previous
        // star's header and data are cleared so the new results do not mix with them.
        currentPage = 1
        disposeRequests()
        starMessage = null
        // starHead is the only header this file adds, so any header count above zero means it is
        // present.
        if (recyclerView.headerCount > 0) {
            recyclerView.removeHeaderView(starHead)
        }
        wrapperAdapter.updateData(null, StarSearchWrapperAdapter.TYPE_SEARCH)
        mPresenter.searchStars(keyword, currentPage, pageSize)
    }

    override fun onSubmitError(pageIndex: Int, msg: String?) {
        dismissLoadingDialog()
        if (isNotBlocked(pageIndex)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun onSubmitSuccess() {
        dismissLoadingDialog()
        ToastUtils.showShortToast("留言成功")
    }

    /**
     * The presenter's subscriptions are collected in the fragment's disposables.
     */
    override fun getSubscriber(): CompositeDisposable = disposables

    /**
     * The presenter sees the fragment as active only while it is added.
     */
    override fun isActive() = isAdded


    override fun onStarDetailError(pageIndex: Int, msg: String?) {
        starMessage = null
    }

    override fun showStarMessage(starMessage: StarDetailParent.StarMessage?) {

        this.starMessage = starMessage
    }

    override fun showEmpty() {
        // A logged-out user is sent to login instead of the fan-add screen.
        if (!UserHelper.isLoggedIn()) {
            LoginLauncher.startLogin(context!!)
            return
        }
        FansAddActivity.start(context!!, selectedStar?.name)

    }

    /**
     * Both star callbacks are only relayed to clickListener and do nothing when it is null.
     */
    override fun onStarSelected(infor: StarDetailParent.AllStar) {
        clickListener?.onStarSelected(infor)
    }

    override fun onStarAction(infor: StarDetailParent.AllStar) {
        clickListener?.onStarAction(infor)
    }

    override fun showStar(star: StarDetailParent.AllStar) {
        // selectedStar is set even when the id is null and the method returns before the header is
        // added.
        selectedStar = star
        val starId = star.id?.toInt() ?: return
        val params = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        starHead.layoutParams = params
        starHead.listener = this@NewStarSearchListFragment
        // This header is removed again in searchByKeyword.
        recyclerView.addHeaderView(starHead)
        // Switching the item type to TYPE_FANS_GROUP makes later loadData calls page fan groups
        // instead of stars.
        wrapperAdapter.updateData(null, StarSearchWrapperAdapter.TYPE_FANS_GROUP)
        // The wrapper is given the star's name as its keyword.
        wrapperAdapter.keyword = star.name

        starHead.setStarInformation(selectedStar!!)
        // Fan groups start from page 1 and are requested directly rather than through loadData.
        currentPage = 1
        mPresenter.loadFanGroups(starId, currentPage, pageSize)
    }

    /**
     * Created on first use, which needs an attached activity because of requireActivity.
     */
    private val starHead by lazy {
        StarSearchDetailStarHead(requireActivity(), null)
    }

    /**
     * Its itemType is the mode switch that loadData reads.
     */
    val wrapperAdapter by lazy {
        StarSearchWrapperAdapter(requireActivity())
    }

    override fun showFanGroup(fanGroup: FanGroup) {
        // A group with a null id opens with -1.
        FansGroupActivity.start(context!!, fanGroup.id ?: -1)
    }

    interface OnSearchFragmentListener {
        /**
         * Supplies the live search keyword that showSearchResult checks before it shows results.
         */
        fun getKeyword(): String?
    }
}
