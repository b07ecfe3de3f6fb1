/*
 * Shows the paged project list of one welfare category. initData reads the category id and starts
 * at page 1, and loadData passes the current page to ProjectListPresenterImpl. The presenter's
 * callbacks fill the projects list that the adapter also holds: page-1 results replace it and
 * later pages append to it. Scroll progress and list updates go to an optional OnScrolledListener,
 * and taps open a project's detail or, from the header, its linked topic.
 */
package com.ixtetia.oolagongyi.project.new1.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment
import com.ixtetia.oolagongyi.comm.beans.LoveProject
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity
import com.ixtetia.oolagongyi.topic.topicDetail.TopicDetailActivity
import com.zad.adapter.base.MultiItemTypeAdapter

class WelfareProjectListFragment : LanLoadBaseListFragment(), WelfareProjectContract.ProjectListView {

    /**
     * Scroll distance that counts as ratio 1, set to 281/375 of the screen width; for example, on
     * a 1080 px screen it is 809.28 px.
     */
    private val imageWidth: Float by lazy {
        ResourceUtils.screenWidthFloat() * 281F / 375F
    }

    private var categoryId: Int? = null
    private lateinit var presenter: ProjectListPresenterImpl
    /**
     * The same list instance is given to the adapter in createAdapter, so clearing or appending
     * here changes what the adapter holds.
     */
    private val projects: ArrayList<LoveProject> by lazy {
        ArrayList<LoveProject>()
    }

    fun setOnScrolledListener(listener: OnScrolledListener?) {
        scrollListener = listener
    }

    override fun getSubscriber() = getDisposables()

    override fun showRefreshedProjects(pages: Int, list: List<LoveProject>?) {
        hideLoading()
        showContent()
        // Clears any earlier no-more-data state so that paging can start again after a refresh.
        refreshLayout.setNoMoreData(false)
        refreshLayout.finishRefresh()

        projects.clear()
        // An empty first page sets the cleared list and notifies the scroll listener directly.
        if (list.isNullOrEmpty()) {
            setList(projects)
            scrollListener?.onListUpdated()
        } else {
            projects.addAll(list)
            onLoadComplete(pages)
        }
    }

    override fun showMoreProjects(pages: Int, list: List<LoveProject>?) {
        if (list != null) {
            projects.addAll(list)
            onPageLoaded(pages)
        } else {
            // A null later page appends nothing and only calls finishRefresh.
            finishRefresh()
        }
    }

    override fun showRefreshError(code: Int, msg: String?) {
        hideLoading()
        // The projects already loaded are kept and shown together with the message.
        setListWithMessage(projects, msg, true)
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
        scrollListener?.onListUpdated()
    }

    override fun showMoreError(code: Int, msg: String?) {
        finishRefresh()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun getLayoutId(): Int {
        userVisibleHint = true  // treat the page as visible from the start
        return super.getLayoutId()
    }

    override fun initData() {
        // Bundle.getInt yields 0 when the key is absent, so categoryId is null only when there are
        // no arguments at all.
        categoryId = arguments?.getInt("CATEGORY_ID")
        onRetryClick()
    }


    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun initView(view: View?) {
        super.initView(view)
        recyclerView.addItemDecoration(GridSpacingItemDecoration(1, -ResourceUtils.dimenToPx(R.dimen.dp_10), false))
    }

    override fun onRetryClick() {
        showLoading()
        currentPage = 1
        loadData()
    }

    override fun loadData() {
        // Nothing is requested while categoryId is null.
        categoryId?.let {
            presenter.loadProjects(currentPage, pageSize, it)
        }
    }

    fun setCategoryId(categoryId: Int?) {
        this.categoryId = categoryId
        // Changing the category restarts paging at page 1 without showing the loading view.
        this.currentPage = 1
        this.loadData()
    }

    override fun initListener() {
        super.initListener()

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The ratio is the scroll offset divided by imageWidth; for example, 404.64 px
                // over 809.28 gives 0.5, and the ratio keeps growing past 1 as scrolling
                // continues.
                val ratio = recyclerView.computeVerticalScrollOffset() / imageWidth
                scrollListener?.onScrolled(recyclerView, ratio)
            }
        })
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The adapter position indexes projects directly, and header entries (itemType 2)
                // do not open a detail page.
                val project = projects[position]
                if (project != null && project.itemType != 2) {
                    WelfareProjectDetailActivity.openSingleTop(activity, project.id)
                }
            }
        })

        adapter.setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {
            override fun onItemChildClick(view: View, holder: RecyclerView.ViewHolder?, position: Int) {
                when (view.id) {
                    // Only the header registers these goto views, and only when it has a nonzero
                    // topic id.
                    R.id.ivGoto, R.id.tvGoto -> {
                        val project = projects[position]
                        project?.let {
                            TopicDetailActivity.launch(activity, project.relationCommunityTopicId)
                        }
                    }
                }
            }
        })
    }

    override fun createPresenter(): ProjectListPresenterImpl {
        // loadData relies on this field being set before it runs.
        presenter = ProjectListPresenterImpl()
        return presenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createAdapter(): WelfareProjectAdapter {
        return WelfareProjectAdapter(activity, projects)
    }

    private var scrollListener: OnScrolledListener? = null

    interface OnScrolledListener {
        fun onScrolled(recyclerView: RecyclerView, ratio: Float)
        fun onListUpdated()
    }
}
