/*
 * Shows the users who liked a dynamic or a news progress entry, in a five-column grid. initData
 * reads the target id and type from the arguments, and loadData asks LikePresenter for a page. The
 * presenter replies through showLikers for page 1, which replaces the list, or showMoreLikers for
 * later pages, which appends to it. Failures arrive through showLikeStatusError or
 * showLikeFailure. The adapter holds the same likes list, so changing that list is how the grid's
 * content changes.
 */
package com.ixtetia.oolagongyi.dynamic.detail.like

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment
import com.ixtetia.oolagongyi.comm.beans.kotlin.LikeBean
import com.ixtetia.oolagongyi.comm.event.LikeEvent
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.dynamic.detail.DynamicDetailContract
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.person.PersonHomeActivity
import com.zad.adapter.base.MultiItemTypeAdapter
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class DynamicLikeFragment : LanLoadBaseListFragment(),
    DynamicDetailContract.LikeView {

    /**
     * Set only in createPresenter, so loadData throws if it runs before that.
     */
    private lateinit var mPresenter: LikePresenter
    private val padding by lazy { ResourceUtils.getDimensionPixelSize(R.dimen.dp_20) }

    /**
     * loadData unwraps this with !!, so it must be set in initData, which only happens when
     * arguments exist.
     */
    private var targetId: Int? = null

    private var likeTargetType: Int = 1

    /**
     * This same instance is handed to the adapter in createAdapter, and click positions index into
     * it, so it is cleared and refilled rather than replaced.
     */
    private val likes by lazy {
        ArrayList<LikeBean>()
    }

    override fun getSubscriber(): CompositeDisposable = disposables

    override fun isActive(): Boolean = isAdded

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 5)
    }

    override fun getLayoutId(): Int {
        setUserVisibleHint(true)
        return super.getLayoutId()
    }

    override fun initView(view: View?) {
        super.initView(view)
        registerEventBus()
        val paddingInt = ResourceUtils.getDimensionPixelSize(R.dimen.dp_10)
        // Side padding of dp_10 adds to the dp_80 the adapter subtracts when sizing cells.
        recyclerView.setPadding(paddingInt,0,paddingInt,0)
        recyclerView.addItemDecoration(GridSpacingItemDecoration(5, ResourceUtils.getDimensionPixelSize(R.dimen.dp_10), true, true))
    }

    /**
     * Any LikeEvent restarts paging: it clears the no-more-data flag and reloads page 1, so the
     * result replaces the list through showLikers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeEvent(event: LikeEvent) {
        refreshLayout.setNoMoreData(false)
        currentPage = 1
        loadData()
    }


    override fun initData() {
        arguments?.let {
            // getInt returns 0 for a missing key, so a missing or zero DYNAMIC_ID falls back to
            // NEWS_PROGRESS_ID.
            targetId = it.getInt("DYNAMIC_ID")
            if ((targetId != null && targetId == 0) || targetId == null) {
                targetId = it.getInt("NEWS_PROGRESS_ID")
            }
            // Defaults to 1 when the argument is absent.
            likeTargetType = it.getInt("LIKE_TARGET_TYPE", 1)
        }
        loadData()
    }



    override fun initListener() {
        super.initListener()
        adapter.setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {
            override fun onItemChildClick(view: View, holder: RecyclerView.ViewHolder, i: Int) {
                when (view.id) {
                    R.id.iv_head, R.id.tv_name -> {
                        // i is used directly as an index into likes, which is the list the adapter
                        // shows.
                        PersonHomeActivity.start(activity, likes[i].userId)
                    }
                }
            }
        }
        )
    }

    override fun loadData() {
        mPresenter.loadLikers(targetId!!, likeTargetType, currentPage, pageSize)
    }

    override fun createPresenter(): LikePresenter {

        mPresenter = LikePresenter()

        return mPresenter
    }

    /**
     * Pull-to-refresh is off, so reloads come only from LikeEvent and retry.
     */
    override fun isRefreshEnabled(): Boolean = false


    /**
     * Retry starts over at page 1.
     */
    override fun onRetryClick() {
        currentPage = 1
        loadData()
    }


    /**
     * Page-1 failure: likes keeps whatever it held, it is shown with the message, and the loading
     * layout shrinks to WRAP_CONTENT (-2) with vertical padding.
     */
    override fun showLikeStatusError(statusCode: Int, errorMsg: String?) {
        if (isNotBlocked(statusCode)) {
            ToastUtils.showShortToast(errorMsg)
        }
        setListWithMessage(likes, errorMsg, true)

        loadingLayout.let {
            it.setPadding(0, padding, 0, padding)
            it.layoutParams.height = -2
        }
    }

    /**
     * Page-1 success replaces the list. An empty or null result shows the empty list. The loading
     * layout goes back to MATCH_PARENT (-1) with no padding, undoing the error layout.
     */
    override fun showLikers(totalPage: Int, datas: ArrayList<LikeBean>?) {
        loadingLayout?.showContent()
        likes.clear()
        if (datas.isNullOrEmpty()) {
            setList(likes)
        } else {
            likes.addAll(datas)
            onLoadComplete(totalPage)
        }

        loadingLayout.let {
            it.setPadding(0, 0, 0, 0)
            it.layoutParams.height = -1
        }
    }

    /**
     * A null page only stops the loading indicator. An empty non-null page still goes through
     * onPageLoaded.
     */
    override fun showMoreLikers(totalPage: Int, datas: ArrayList<LikeBean>?) {
        if (null != datas) {
            likes.addAll(datas)
            onPageLoaded(totalPage)
        } else {
            finishRefresh()
        }
    }

    /**
     * A later-page failure keeps the loaded rows and only ends loading and shows a toast.
     */
    override fun showLikeFailure(statusCode: Int, errorMsg: String?) {
        finishRefresh()
        if (isNotBlocked(statusCode)) {
            ToastUtils.showShortToast(errorMsg)
        }
    }

    override fun createAdapter(): DynamicLikeAdapter {

        return DynamicLikeAdapter(activity, likes)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
