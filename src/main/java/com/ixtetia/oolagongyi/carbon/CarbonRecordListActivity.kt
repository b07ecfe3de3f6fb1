/*
 * Lists a user's carbon-credit records under a header showing the avatar and credit total passed
 * in the launching intent. initData binds the header and calls onRetry, which resets to page 1 and
 * asks the presenter to load. The presenter answers through the View2 callbacks, which rewrite or
 * extend the shared carbonList that the adapter renders. A null entry in that list stands for the
 * empty state. Scrolling fades the title bar in over the first itemWidth pixels.
 */
package com.ixtetia.oolagongyi.carbon

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.carbon.view.RecordListHeadLayout
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.comm.beans.kotlin.Carbon
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.main.MainNewActivity
import com.zad.adapter.base.MultiItemTypeAdapter

class CarbonRecordListActivity :
    KotlinBaseMvpListActivity<CarbonRecordContract.View2, CarbonRecordPresenter>(), CarbonRecordContract.View2 {
    companion object {
        @JvmStatic
        fun start(context: Context, bean: UserInformation.BaseInfoBean?) {
            val intent = Intent(context, CarbonRecordListActivity::class.java)
            intent.putExtra("baseInfo", bean)
            context.startActivity(intent)
        }
    }

    private val headLayout by lazy {
        RecordListHeadLayout(this)
    }

    private val itemWidth by lazy {
        ResourceUtils.getDimensionPixelSize(R.dimen.dp_100)
    }

    /**
     * createAdapter hands this same list to the adapter, so the page callbacks change it in place
     * rather than replacing it.
     */
    private var carbonList = arrayListOf<Carbon?>()

    override fun getBaseLayoutId(): Int {
        return R.layout.activity_base_layout_2
    }

    override fun getTitleText(): String {
        return "碳积分记录"
    }

    override fun initData() {
        (intent.getSerializableExtra("baseInfo") as? UserInformation.BaseInfoBean)?.also {
            headLayout.bind(it.headImg, it.carbonCredit.toFloat())
        }

        onRetry()
    }

    override fun loadData() {
        // pageIndex and pageSize come from the base list activity. onRetry sets pageIndex to 1
        // first, and the presenter treats page 1 as a first-page load.
        presenter?.loadPage(pageIndex, pageSize)
    }

    override fun createAdapter(): CarbonRecordAdapter {
        return CarbonRecordAdapter(this, carbonList)
    }

    override fun createPresenter(): CarbonRecordPresenter {
        return CarbonRecordPresenter()
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun onRetry() {
        showLoading()
        pageIndex = 1
        loadData()
    }

    override fun initView() {
        super.initView()
        //标题栏转换
        titleBar?.also {
            it.setBackImageColor(0f)
            it.setBackAlpha(0f)
        }

        recyclerView?.also {
            headLayout.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            it.addHeaderView(headLayout)
        }

    }

    override fun initListener() {
        super.initListener()
        recyclerView?.also {
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Sums every reported dy since the listener was added, so it follows the list's
                // vertical offset.
                var mTotalDy = 0f
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    mTotalDy += dy
                    // With itemWidth at, say, 300 px and 150 px scrolled, alpha is 0.5 and the
                    // back image colour is left unchanged. Past 300 px, alpha clamps to 1 and the
                    // colour switches to 1; at 0 or below, both are set to 0.
                    var alpha = (mTotalDy / itemWidth)
                    if (alpha > 1) {
                        alpha = 1f
                        titleBar?.setBackImageColor(1f)
                    } else if (alpha <= 0) {
                        alpha = 0f
                        titleBar?.setBackImageColor(0f)
                    }

                    titleBar?.setBackAlpha(alpha)
                }
            })
        }

        adapter?.also {
            it.setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {
                override fun onItemChildClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    if (view?.id == R.id.tvButton) {
                        MainNewActivity.startIndex(this@CarbonRecordListActivity)
                    }
                }
            })
        }
    }


    override fun onFirstPageLoaded(list: List<Carbon>?, pages: Int) {
        hideLoading()
        carbonList.clear()
        if (list.isNullOrEmpty()) {
            // A single null makes the adapter show its empty-state view instead of records.
            carbonList.add(null)
        } else {
            carbonList.addAll(list)
        }
        finishRefreshWithData(pages)
    }

    override fun onFirstPageError(code: Int, msg: String?) {
        hideLoading()
        ToastUtils.showShortToast(msg)
        carbonList.clear()
        carbonList.add(null)
        // A first-page error also falls back to the empty-state row, with 1 passed as the page
        // count.
        finishRefreshWithData(1)
    }

    override fun onNextPageLoaded(list: List<Carbon>?, pages: Int) {
        if (list.isNullOrEmpty()) {
            // An empty later page ends loading without adding any rows.
            stopRefresh()
        } else {
            carbonList.addAll(list)
            finishLoadMore(pages)
        }
    }

    override fun onNextPageError(code: Int, msg: String?) {
        ToastUtils.showShortToast(msg)
        stopRefresh()
    }
}
