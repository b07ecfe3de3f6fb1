/*
 * Drives a page with three horizontally scrolling sections, fed by the presenter: a list of
 * selected activities, a school recruitment block and a business cooperation block. A vertical
 * pull-to-refresh or the retry action resets the three page counters to 1 and fires every
 * presenter request at once. A first page comes back through an append callback that replaces the
 * section's data, while later pages come back through a show callback that adds to it. Pulling a
 * horizontal list past its edge requests the page held in its counter, and each successful page
 * advances that counter. Scrolling the page reports a title alpha to titleAlphaListener.
 */
package com.ixtetia.oolagongyi.main.action

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.HorizontalSpacesItemDecoration
import com.ixtetia.oolagongyi.comm.view.NestedScrollChangedView
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.main.action.adapter.ActivitiesSelectedAdapter
import com.ixtetia.oolagongyi.main.action.view.ActionCommonTitleLayout
import com.ixtetia.oolagongyi.main.action.view.UniversityRecruitLayout
import com.ixtetia.oolagongyi.main.find.ScrollListener
import com.ixtetia.oolagongyi.main.newMine.action.view.HorizontalRefreshLayout
import com.ixtetia.oolagongyi.main.newMine.action.view.LoadingRefreshHeader
import com.ixtetia.oolagongyi.main.newMine.action.view.RefreshListener
import com.ixtetia.oolagongyi.upload.EventTracker
import com.ixtetia.oolagongyi.web.WebViewActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.MultiItemTypeAdapter
import io.reactivex.disposables.CompositeDisposable

/**
 * Serves as the presenter's view and as the scroll listener of the page's NestedScrollChangedView,
 * and exposes the base class's compositeDisposable as subscriber.
 */
class WelfareActionFragment : LanLoadBaseFragment<ActionPresenterImpl>(), ActionContract.ActionView, NestedScrollChangedView.OnScrollChangedListener {

    private var refreshLayout: SmartRefreshLayout? = null
    private var titleLayout: ActionCommonTitleLayout? = null
    private var activitiesRefreshLayout: HorizontalRefreshLayout? = null
    private var activitiesRecyclerView: RecyclerView? = null

    /**
     * Both sections use the same layout type; initView sets isSchool to tell them apart, and each
     * callback picks between them by its isSchool argument.
     */
    private var schoolRecruitLayout: UniversityRecruitLayout? = null
    private var businessRecruitLayout: UniversityRecruitLayout? = null


    //标题透明度监听器
    var titleAlphaListener: ScrollListener? = null

    /**
     * Backing list shared with activitiesAdapter, which receives this same instance, so it is
     * changed in place and never reassigned; item clicks index into it by adapter position.
     */
    private val institutions by lazy {
        ArrayList<IndexInstitution>()
    }
    /**
     * Set in the activities pull callback; updateRefreshState reads it to decide whether to close
     * the horizontal header, and so do the error callbacks.
     */
    private var activitiesRefreshing = false
    private val activitiesAdapter by lazy {
        ActivitiesSelectedAdapter(mActivity, institutions)
    }
    /**
     * Half the background image height, read on the first scroll event and cached from then on, so
     * it keeps whatever height the image had at that moment.
     */
    private val bannerHalfHeight: Int by lazy {
        val activityBgIv = requireView().findViewById<ImageView>(R.id.ivActivityBg)
        activityBgIv.height / 2
    }

    /**
     * Same role as activitiesRefreshing, for the school and business lists.
     */
    private var schoolRefreshing = false
    private var businessRefreshing = false

    /**
     * Page to request next for each list. A full refresh sets it to 1, and every successful page,
     * the first included, increments it: after the first page of activities arrives the counter is
     * 2, so the next pull asks for page 2.
     */
    private var activitiesPage = 1
    private var schoolPage = 1
    private var businessPage = 1

    override fun createPresenter(): ActionPresenterImpl {
        return ActionPresenterImpl()
    }

    override val subscriber: CompositeDisposable
        get() = compositeDisposable

    override fun getLayoutId(): Int {
        return R.layout.fragment_welfare_action
    }

    /**
     * Binds the views and sets the paging behaviour: the outer layout refreshes but never loads
     * more, and the activities list gets a loading header and a horizontal layout with 10dp item
     * spacing.
     */
    override fun initView(view: View?) {
        view?.run {
            refreshLayout = findViewById(R.id.refreshLayout)
            titleLayout = findViewById(R.id.activitiesTitleLayout)
            activitiesRefreshLayout = findViewById(R.id.activitiesRefreshLayout)
            activitiesRecyclerView = findViewById(R.id.rvActivities)

            schoolRecruitLayout = findViewById(R.id.schoolRecruitLayout)
            schoolRecruitLayout?.isSchool = true
            businessRecruitLayout = findViewById(R.id.businessCooperationLayout)
            businessRecruitLayout?.isSchool = false
        }

        refreshLayout?.setEnableRefresh(true)
        refreshLayout?.setEnableLoadMore(false)

        titleLayout?.run {
            setTitle("精选活动")
            hideRightMore()
        }

        activitiesRefreshLayout?.run {
            setEnableRefresh(true)
            setHeaderView(LoadingRefreshHeader(this.context), 1)
        }

        activitiesRecyclerView?.run {
            // The list does not take part in nested scrolling with the enclosing scroll view.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
            addItemDecoration(HorizontalSpacesItemDecoration(ResourceUtils.getDimen(R.dimen.dp_10), false))
            adapter = activitiesAdapter
        }
    }

    /**
     * Shows the loading view and sends every request, then loads the local background image, with
     * a failure drawable as fallback.
     */
    override fun initData() {
        onRetryClick()
        ImageLoader.loadResource(view?.findViewById<ImageView>(R.id.ivActivityBg), R.mipmap.icon_activity_bg, R.drawable.loading_failure_bg)
    }

    override fun initListener() {
        val scrollChangedView = view?.findViewById<NestedScrollChangedView>(R.id.mScrollView)
        scrollChangedView?.setOnScrollChangedListener(this)

        // A full refresh clears the base class's load-more flag and resets all three counters
        // before reloading, so every paged list is requested again from page 1.
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isLoadMoreFinished = false
                activitiesPage = 1
                schoolPage = 1
                businessPage = 1
                loadAllData()
            }
        })

        // Each horizontal list asks for the page in its counter, 10 items per page, from
        // onRefreshEnd. It marks itself as refreshing first so the result callback closes its
        // header; onRefreshStart does nothing.
        activitiesRefreshLayout?.setRefreshCallback(object : RefreshListener {
            override fun onRefreshStart() {
            }

            override fun onRefreshEnd() {
                activitiesRefreshing = true
                presenter?.loadBanners(activitiesPage, 10)
            }
        })
        // Each recruit layout holds its own horizontal refresh layout under the shared id
        // refreshLayout, found through findCachedView; the true or false argument selects school
        // or business data.
        schoolRecruitLayout?.findCachedView<HorizontalRefreshLayout>(R.id.refreshLayout)?.setRefreshCallback(object : RefreshListener {
            override fun onRefreshStart() {
            }

            override fun onRefreshEnd() {
                schoolRefreshing = true
                presenter?.loadInstitutionPage(schoolPage, 10, true)
            }
        })
        businessRecruitLayout?.findCachedView<HorizontalRefreshLayout>(R.id.refreshLayout)?.setRefreshCallback(object : RefreshListener {
            override fun onRefreshStart() {
            }

            override fun onRefreshEnd() {
                businessRefreshing = true
                presenter?.loadInstitutionPage(businessPage, 10, false)
            }
        })


        // A click opens the first extended field's content in a web page titled with the item
        // title, and logs an event whose label includes that title. Items whose extended field
        // list is null or empty do nothing.
        activitiesAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                val data = institutions[position]
                if(data.extendsFieldList != null && data.extendsFieldList.size > 0) {
                    val extendsField = data.extendsFieldList[0]
                    WebViewActivity.startWithTitle(mActivity, extendsField.content, data.title, false)
                    EventTracker.trackEventWithLabel(mActivity, "page_activity", "btn_activity_detail_${data.title}")
                }
            }
        })
    }

    override fun onRetryClick() {
        showLoading()
        loadAllData()
    }

    /**
     * Sends seven independent requests whose replies can come in any order. Several callbacks hide
     * the loading view and end the outer layout's refresh, so the first of them to return clears
     * both.
     */
    private fun loadAllData() {
        presenter?.run {
            //活动 Banner
            loadBanners(activitiesPage, 10)
            //学校头部
            loadTopInstitution(true)
            //学校第一页
            loadInstitutionPage(schoolPage, 10, true)
            //学校最近活动
            loadSchoolHighlight()
            //学校招聘列表
            loadSchoolList()
            //商家头部
            loadTopInstitution(false)
            //商家合作第一页
            loadInstitutionPage(businessPage, 10, false)
        }
    }

    /**
     * Alpha rises linearly from 0 to 255 over the first half of the background image, then stays
     * at 255. With a half height of 200, scrollY 50 gives 255 × 0.25 = 63.75, passed on as 63. If
     * the half height is 0, the comparison fails for any non-negative scroll and the title is
     * fully opaque, so no division by zero happens.
     */
    override fun onScrolled(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        //在背景图一半高度内按滚动距离线性计算标题透明度
        val alpha = if (scrollY < bannerHalfHeight) 255f * (scrollY * 1f / bannerHalfHeight) else 255f

        titleAlphaListener?.onScroll(alpha.toInt(), 1)
    }

    /**
     * Next page of activities: appends the new items to the existing list, closes the header if
     * that list was pulled, then advances the counter.
     */
    override fun showBanners(total: Int, data: List<IndexInstitution>?) {
        data?.run {
            institutions.addAll(this)
        }
        updateRefreshState(activitiesRefreshing, activitiesRefreshLayout, total, activitiesPage, activitiesAdapter)
        activitiesPage++
    }

    /**
     * Only closes the pulled header. The list and counter stay as they were, so the next pull asks
     * for the same page again.
     */
    override fun showBannersError(code: Int, errorMsg: String?) {
        if (activitiesRefreshing) {
            activitiesRefreshLayout?.run {
                finishRefresh()
            }
        }
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(errorMsg)
        }
    }

    /**
     * First page of activities: replaces the list and ends the page-level loading and refresh. The
     * title and the list are hidden together when nothing came back.
     */
    override fun appendBanners(total: Int, data: List<IndexInstitution>?) {
        hideLoading()
        finishLoadMore(refreshLayout)
        institutions.clear()
        data?.run {
            institutions.addAll(this)
        }
        if (institutions.isEmpty()) {
            titleLayout?.visibility = View.GONE
            activitiesRefreshLayout?.visibility = View.GONE
        } else {
            titleLayout?.visibility = View.VISIBLE
            activitiesRefreshLayout?.visibility = View.VISIBLE
        }
        updateRefreshState(activitiesRefreshing, activitiesRefreshLayout, total, activitiesPage, activitiesAdapter)
        activitiesPage++
    }

    /**
     * On failure the section keeps whatever it was showing; a toast appears only when isNotBlocked
     * accepts the code.
     */
    override fun appendBannersError(code: Int, errorMsg: String?) {
        hideLoading()
        finishLoadMore(refreshLayout)
        if (activitiesRefreshing) {
            activitiesRefreshLayout?.run {
                finishRefresh()
            }
        }
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(errorMsg)
        }
    }

    /**
     * Header data makes its section visible and binds the returned picture and texts together with
     * a fixed section label; the error callback below hides the whole section instead.
     */
    override fun showTopInstitution(picUrl: String?, title: String?, subTitle: String?, isSchool: Boolean) {
        hideLoading()
        finishLoadMore(refreshLayout)
        if (isSchool) {
            schoolRecruitLayout?.visibility = View.VISIBLE
            schoolRecruitLayout?.bindHeader(picUrl, title, "高校招募", subTitle)
        } else {
            businessRecruitLayout?.visibility = View.VISIBLE
            businessRecruitLayout?.bindHeader(picUrl, title, "企业合作", subTitle)
        }
    }

    override fun showTopInstitutionError(code: Int, errorMsg: String?, isSchool: Boolean) {
        hideLoading()
        finishLoadMore(refreshLayout)
        if (isSchool) {
            schoolRecruitLayout?.visibility = View.GONE
        } else {
            businessRecruitLayout?.visibility = View.GONE
        }
    }

    /**
     * First page of a recruit list: replaces the layout's image list, hides its horizontal refresh
     * layout when the list is empty, and advances that section's counter. The school and business
     * branches differ only in which layout, flag and counter they use.
     */
    override fun appendInstitutionPage(total: Int, data: List<IndexInstitution>?, isSchool: Boolean) {
        hideLoading()
        finishLoadMore(refreshLayout)
        if (isSchool) {
            schoolRecruitLayout?.run {
                mImageList.clear()
                data?.run {
                    mImageList.addAll(this)
                }
                if (mImageList.isEmpty()) {
                    findCachedView<HorizontalRefreshLayout>(R.id.refreshLayout)?.visibility = View.GONE
                } else {
                    findCachedView<HorizontalRefreshLayout>(R.id.refreshLayout)?.visibility = View.VISIBLE
                }
                updateRefreshState(schoolRefreshing, findCachedView(R.id.refreshLayout), total, schoolPage, mImageAdapter)
                schoolPage++
            }
        } else {
            businessRecruitLayout?.run {
                mImageList.clear()
                data?.run {
                    mImageList.addAll(this)
                }
                if (mImageList.isEmpty()) {
                    findCachedView<HorizontalRefreshLayout>(R.id.refreshLayout)?.visibility = View.GONE
                } else {
                    findCachedView<HorizontalRefreshLayout>(R.id.refreshLayout)?.visibility = View.VISIBLE
                }
                updateRefreshState(businessRefreshing, findCachedView(R.id.refreshLayout), total, businessPage, mImageAdapter)
                businessPage++
            }
        }
    }

    /**
     * Closes the horizontal header and sets the list's visibility from what the layout already
     * holds, so a failed reload leaves earlier items on screen.
     */
    override fun appendInstitutionPageError(code: Int, errorMsg: String?, isSchool: Boolean) {
        hideLoading()
        finishLoadMore(refreshLayout)
        if (isSchool) {
            schoolRecruitLayout?.let {
                it.findCachedView<HorizontalRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                if (it.mImageList.isEmpty()) {
                    it.findCachedView<HorizontalRefreshLayout>(R.id.refreshLayout)?.visibility = View.GONE
                } else {
                    it.findCachedView<HorizontalRefreshLayout>(R.id.refreshLayout)?.visibility = View.VISIBLE
                }
            }
        } else {
            businessRecruitLayout?.let {
                it.findCachedView<HorizontalRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                if (it.mImageList.isEmpty()) {
                    it.findCachedView<HorizontalRefreshLayout>(R.id.refreshLayout)?.visibility = View.GONE
                } else {
                    it.findCachedView<HorizontalRefreshLayout>(R.id.refreshLayout)?.visibility = View.VISIBLE
                }
            }
        }
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(errorMsg)
        }
    }

    /**
     * Later pages are added to the layout's image list without clearing it or changing its
     * visibility.
     */
    override fun showInstitutionPage(total: Int, data: List<IndexInstitution>?, isSchool: Boolean) {
        if (isSchool) {
            schoolRecruitLayout?.run {
                data?.run {
                    mImageList.addAll(this)
                }
                updateRefreshState(schoolRefreshing, findCachedView(R.id.refreshLayout), total, schoolPage, mImageAdapter)
                schoolPage++
            }
        } else {
            businessRecruitLayout?.run {
                data?.run {
                    mImageList.addAll(this)
                }
                updateRefreshState(businessRefreshing, findCachedView(R.id.refreshLayout), total, businessPage, mImageAdapter)
                businessPage++
            }
        }
    }

    override fun showInstitutionPageError(code: Int, errorMsg: String?, isSchool: Boolean) {
        if (isSchool) {
            schoolRecruitLayout?.findCachedView<HorizontalRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        } else {
            businessRecruitLayout?.findCachedView<HorizontalRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        }
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(errorMsg)
        }
    }

    /**
     * Fills the school section's recent-activity area. The error callback below binds null text,
     * zero sign-ups and an empty id in its place.
     */
    override fun showSchoolHighlight(logo: String?, totalSignUp: Int?, originalId: String, content: String?) {
        hideLoading()
        schoolRecruitLayout?.let {
            it.bindRecentActivity(logo, totalSignUp, originalId, content)
        }
    }

    override fun showSchoolHighlightError(code: Int, errorMsg: String?) {
        hideLoading()
        finishLoadMore(refreshLayout)
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(errorMsg)
        }
        schoolRecruitLayout?.let {
            it.bindRecentActivity(null, 0, "", null)
        }
    }

    /**
     * Replaces the school list and hides its recycler view when the list is empty; this list has
     * no paging and no counter.
     */
    override fun showSchoolList(data: List<IndexInstitution>?) {
        hideLoading()
        schoolRecruitLayout?.let {
            it.mSchoolList.clear()
            data?.run {
                it.mSchoolList.addAll(this)
            }
            if(it.mSchoolList.isEmpty()) {
                it.findCachedView<RecyclerView>(R.id.rvUniversity)?.visibility = View.GONE
            } else {
                it.findCachedView<RecyclerView>(R.id.rvUniversity)?.visibility = View.VISIBLE
            }
            it.mSchoolAdapter.notifyDataSetChanged()
        }
    }

    override fun showSchoolListError(code: Int, errorMsg: String?) {
        hideLoading()
        finishLoadMore(refreshLayout)
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(errorMsg)
        }
    }

    /**
     * Closes the header only when that list was marked as refreshing. It then allows another pull
     * only while total exceeds the page just loaded: with total 3, loading page 2 keeps paging on
     * and page 3 turns it off. Last, it redraws the whole adapter.
     */
    private fun <T> updateRefreshState(refreshing: Boolean, horizontalRefreshLayout: HorizontalRefreshLayout?, total: Int, page: Int, adapter: CommonAdapter<T>) {
        if (refreshing) {
            horizontalRefreshLayout?.finishRefresh()
        }
        if (total > page) {
            horizontalRefreshLayout?.setEnableRefresh(true)
        } else {
            horizontalRefreshLayout?.setEnableRefresh(false)
        }
        adapter.run {
            notifyDataSetChanged()
        }
    }

    /**
     * Only calls the base class; no view references are cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
