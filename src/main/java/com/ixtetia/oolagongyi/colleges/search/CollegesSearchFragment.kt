/*
 * Shows college search results as one list, with refresh and paging turned off. search shows the
 * loading state and passes the keyword to the presenter, which later calls showResults or
 * showError. The results live in one list that is shared with the adapter, and the item click
 * handler reads that same list to open a college's index page. After every result the count goes
 * to the listener. An empty result shows a message in the empty view, which is moved lower the
 * first time this happens.
 */
package com.ixtetia.oolagongyi.colleges.search

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.colleges.index.CollegesIndexActivity
import com.ixtetia.oolagongyi.colleges.search.adapter.CollegesSearchAdapter
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleSchool
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.zad.adapter.base.MultiItemTypeAdapter
import io.reactivex.disposables.CompositeDisposable

/**
 * 高校搜索结果界面
 */
class CollegesSearchFragment : LanLoadBaseListFragment(),
    CollegesSearchContract.SearchResultView {

    /**
     * The host activity sets this, and while it is null no count is reported.
     */
    var listener: ResultCountListener? = null



    interface ResultCountListener {
        fun onResultCount(count: Int)
    }

    private val presenter: CollegesSearchPresenter by lazy {
        CollegesSearchPresenter()
    }

    /**
     * This is the same list instance that is given to the adapter, so clearing and refilling it
     * changes what the adapter shows.
     */
    private val results: ArrayList<RecycleSchool> by lazy {
        arrayListOf<RecycleSchool>()
    }

    // The empty view is repositioned only once
    private var needsNothingViewLayout = true

    /**
     * Both are off because one search returns its whole list at once.
     */
    override fun isLoadMoreEnabled(): Boolean = false

    override fun isRefreshEnabled(): Boolean = false

    override fun loadData() {

    }

    override fun onRetryClick() {

    }


    override fun initData() {

    }


    /**
     * Ends the loading state and shows the message as a short toast. The list keeps whatever it
     * showed before.
     */
    override fun showError(code: Int, message: String?) {
        hideLoading()
        ToastUtils.showShortToast(message)
    }

    override fun getSubscriber(): CompositeDisposable = disposables

    /**
     * isAdded turns false once the fragment is detached, so the presenter drops responses that
     * arrive late.
     */
    override fun isActive() = isAdded

    override fun initView(view: View?) {
        super.initView(view)

        setContentBackground(R.color.color_F5F5F5)
        view?.findViewById<FrameLayout>(R.id.fl_container)?.setBackgroundResource(R.color.color_F5F5F5)

        // The spacing is added only when no decoration exists yet, so running initView again does
        // not stack it.
        recyclerView?.let {
            if (it.itemDecorationCount == 0) {
                it.addItemDecoration(GridSpacingItemDecoration(1, ResourceUtils.getDimen(R.dimen.dp_10), false))
            }
        }

    }

    override fun getLayoutId(): Int {
        // Marks the fragment as visible before the base class supplies the layout.
        this.userVisibleHint = true
        return super.getLayoutId()
    }


    fun search(keyword: String) {
        showLoading()
        presenter.search(keyword)
    }

    override fun initListener() {
        super.initListener()
        adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // position indexes results directly because the adapter was built on this same
                // list.
                val school = results[position]
                CollegesIndexActivity.startWith(activity, school.schoolId, school.channelCode)
            }
        })
    }

    override fun createAdapter(): CollegesSearchAdapter {
        return CollegesSearchAdapter(activity, results).apply {
            setSideMarginEnabled(true)
        }
    }

    override fun createPresenter(): CollegesSearchPresenter {
        return presenter
    }

    /**
     * With 5 schools, results holds 5, the adapter is notified and the listener receives 5. With
     * null or an empty list, results is cleared, the empty message is shown and the listener
     * receives 0.
     */
    override fun showResults(list: MutableList<RecycleSchool>?) {
        hideLoading()
        results.clear()
        if (list != null && list.isNotEmpty()) {
            results.addAll(list)
            adapter?.notifyDataSetChanged()
        } else {
            adjustNothingViewLayout()
            setListWithMessage(results, "暂时没有该学校的记录哦\n您可以联系客服申请添加学校～", false)
        }
        listener?.onResultCount(results.size)
    }


    private fun adjustNothingViewLayout() {
        // The flag ensures the layout params of the empty view are changed only on the first empty
        // result.
        if (needsNothingViewLayout) {
            needsNothingViewLayout = false
            loadingLayout.nothingView?.run {
                (layoutParams as? FrameLayout.LayoutParams)?.let {
                    it.gravity = Gravity.CENTER_HORIZONTAL
                    it.topMargin = ResourceUtils.getDimen(R.dimen.dp_60)
                }
            }

        }
    }


}
