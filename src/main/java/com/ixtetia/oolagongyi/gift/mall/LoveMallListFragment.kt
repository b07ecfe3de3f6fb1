/*
 * Shows the mall's paged gift list in a two-column staggered grid, loading pages through
 * LoveMallListPresenter with the current orderBy and categoryId. Each filter method resets to page
 * 1 and reloads. The presenter answers page 1 with showGifts, which replaces the list, and later
 * pages with showMoreGifts, which appends. Pull-to-refresh is off; paging and the loading and
 * content states come from the base list fragment.
 */
package com.ixtetia.oolagongyi.gift.mall

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListNotifyRangeFragment
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity
import com.ixtetia.oolagongyi.upload.EventTracker
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zad.adapter.base.MultiItemTypeAdapter
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList

class LoveMallListFragment : LanLoadBaseListNotifyRangeFragment(), LoveMallContract.GiftListView {
    private lateinit var presenter: LoveMallListPresenter

    // 爱心礼物列表
    private var loveGiftList = ArrayList<LoveGift>()

    private var orderBy: String? = null
    private var categoryId: Int? = null

    /**
     * Keeps the created presenter so that loadData can call it directly.
     */
    override fun createPresenter() = LoveMallListPresenter().also { presenter = it }

    override fun initView(view: View?) {
        super.initView(view)
        (recyclerView.layoutParams as SmartRefreshLayout.LayoutParams).apply {
            leftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dp_5)
            rightMargin = leftMargin
        }

        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                ResourceUtils.getDimensionPixelSize(R.dimen.dp_15),
                true,
                true
            )
        )
    }

    override fun initListener() {
        super.initListener()
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // Opens the detail page for the tapped gift, then records a click event tagged
                // with that gift's name.
                LoveGoodsDetailActivity.startWithGiftId(requireActivity(), loveGiftList[position].id)

                EventTracker.trackEventWithAttrs(requireActivity(), "page_gift", "click", loveGiftList[position].giftName)
            }
        })
    }

    fun filterByOrder(orderBy: String?) {
        currentPage = 1
        this.orderBy = orderBy
        loadData()
    }

    /**
     * Unlike filterByCategory, this switches to the loading state first; initData uses it for the
     * first load.
     */
    fun resetAndFilterByCategory(category: Int?) {
        showLoading()
        currentPage = 1
        this.categoryId = category
        loadData()
    }

    fun filterByCategory(category: Int?) {
        currentPage = 1
        this.categoryId = category
        loadData()
    }

    /**
     * Sets both filters and reloads through onRetryClick, which resets the page again.
     */
    fun filter(orderBy: String?, category: Int?) {
        currentPage = 1
        this.orderBy = orderBy
        this.categoryId = category

        onRetryClick()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadData() {
        presenter.loadGifts(this.orderBy, currentPage, pageSize, categoryId)
    }

    override fun isRefreshEnabled() = false

    /**
     * On a first-page failure, a toast appears only when isNotBlocked allows the code. The current
     * list is kept and shown together with the message.
     */
    override fun showLoadError(code: Int, message: String?) {
        if (isNotBlocked(code)) ToastUtils.showShortToast(message)
        showContent()
        setListWithMessage(loveGiftList, message, true)
    }

    override fun showLoadMoreError(code: Int, message: String?) {
        finishRefresh()
        if (isNotBlocked(code)) ToastUtils.showShortToast(message)
    }

    override fun showGifts(totalPage: Int, loveGiftList: ArrayList<LoveGift>?) {
        showContent()
        // Page 1 clears the list and any no-more-data footer left over from the previous filter.
        this.loveGiftList.clear()
        refreshLayout.setNoMoreData(false)
        refreshLayout.finishRefresh()
        if (loveGiftList != null && loveGiftList.size > 0) {
            this.loveGiftList.addAll(loveGiftList)
            onLoadComplete(totalPage)
        } else {
            // An empty or null result hands the emptied list to setList instead of calling
            // onLoadComplete.
            setList(this.loveGiftList)
        }
    }

    override fun showMoreGifts(totalPage: Int, loveGiftList: ArrayList<LoveGift>?) {
        if (loveGiftList != null) {
            // The start index is read before appending. With 20 items and 10 new ones,
            // onItemsInserted gets 20 and 30.
            val insertStartIndex = this.loveGiftList.size
            this.loveGiftList.addAll(loveGiftList)
            onItemsInserted(totalPage, insertStartIndex, this.loveGiftList.size)
        } else {
            // A null page only ends the load-more indicator and leaves the list unchanged.
            finishRefresh()
        }
    }

    override fun initData() {
        // orderBy comes from the fragment arguments, and the category starts as null.
        orderBy = getArguments()?.getString("orderBy")
        resetAndFilterByCategory(null)
    }

    override fun onRetryClick() {
        currentPage = 1
        loadData()
    }

    override fun getLayoutId(): Int {
        setUserVisibleHint(true)
        return super.getLayoutId()
    }

    override fun createLayoutManager() = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    /**
     * The adapter gets the same loveGiftList instance, so the fragment only clears and fills that
     * list in place.
     */
    override fun createAdapter() = LoveMallListAdapter(requireActivity(), loveGiftList)

    /**
     * The presenter registers its request subscribers in this container through GiftListView's
     * subscriber.
     */
    override fun getSubscriber(): CompositeDisposable = disposables

    override fun isActive() = isAdded

}
